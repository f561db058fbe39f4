package it.pellatec.myangel.api.request;

import java.io.Serializable;

/**
 * E' la richiesta di username dimenticato
 *
 */
public class UsernameDimenticataRequest implements Serializable {

    /**
     * Mai null, codice fiscale dell'utente
     */
    private String codiceFiscale;

    /**
     * Costruisce la richiesta di username dimenticata
     * @param codiceFiscale il codice fiscale, mai null
     */
    public UsernameDimenticataRequest(String codiceFiscale) {
        // There is no check here, so the never-null rule rests on the caller.
        this.codiceFiscale = codiceFiscale;
    }

    @Override
    public String toString() {
        // The output shows the codice fiscale in clear.
        return "UsernameDimenticataRequest{" +
                "codiceFiscale='" + codiceFiscale + '\'' +
                '}';
    }
}
