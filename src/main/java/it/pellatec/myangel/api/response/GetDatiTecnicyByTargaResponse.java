package it.pellatec.myangel.api.response;

/**
 * Reply of the (deprecated) technical data service (nothing of it is read).
 */
public class GetDatiTecnicyByTargaResponse {
}
