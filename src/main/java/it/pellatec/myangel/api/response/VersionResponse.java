package it.pellatec.myangel.api.response;

/**
 * Version of a server list (agencies or body shops).
 */
public class VersionResponse {

    private int versione;

    public int getVersione() {
        return versione;
    }
}
