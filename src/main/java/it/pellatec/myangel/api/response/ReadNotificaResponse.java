/*
 * Has no fields or methods; it serves as an empty response type.
 */
package it.pellatec.myangel.api.response;

public class ReadNotificaResponse {
}
