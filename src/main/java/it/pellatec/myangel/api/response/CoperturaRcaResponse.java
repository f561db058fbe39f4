package it.pellatec.myangel.api.response;

/**
 * Result of the insurance check of a plate: 0 means insured.
 */
public class CoperturaRcaResponse {

    private Integer esitoElaborazione;

    public Integer getEsitoElaborazione() {
        return esitoElaborazione;
    }
}
