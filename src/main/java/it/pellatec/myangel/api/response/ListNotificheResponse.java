/*
 * Paginated response typed to a List of Notifica, adding no members.
 */
package it.pellatec.myangel.api.response;

import it.pellatec.myangel.api.model.Notifica;

import java.util.List;

public class ListNotificheResponse extends GenericPaginatedResponse<List<Notifica>> {
}
