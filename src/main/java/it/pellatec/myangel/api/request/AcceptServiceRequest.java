/*
 * Holds four string values, codiceCondivisione and three Flr-suffixed fields, in a mutable
 * Serializable bean. It can be built empty and filled through setters, or filled in one call
 * through the four-argument constructor. toString prints every field in single quotes, so an unset
 * field shows as 'null' rather than being left out.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class AcceptServiceRequest implements Serializable{

    private String codiceCondivisione;
    private String cognomeFlr;
    private String nomeFlr;
    private String useridFlr;

    /**
     * Leaves every field null until the matching setter is called.
     */
    public AcceptServiceRequest() {
    }

    /**
     * Stores the arguments in declared field order with no checks, so null or empty strings pass
     * through unchanged.
     */
    public AcceptServiceRequest(String codiceCondivisione, String cognomeFlr, String nomeFlr, String useridFlr) {
        this.codiceCondivisione = codiceCondivisione;
        this.cognomeFlr = cognomeFlr;
        this.nomeFlr = nomeFlr;
        this.useridFlr = useridFlr;
    }

    public String getCodiceCondivisione() {
        return codiceCondivisione;
    }

    public void setCodiceCondivisione(String codiceCondivisione) {
        this.codiceCondivisione = codiceCondivisione;
    }

    public String getCognomeFlr() {
        return cognomeFlr;
    }

    public void setCognomeFlr(String cognomeFlr) {
        this.cognomeFlr = cognomeFlr;
    }

    public String getNomeFlr() {
        return nomeFlr;
    }

    public void setNomeFlr(String nomeFlr) {
        this.nomeFlr = nomeFlr;
    }

    public String getUseridFlr() {
        return useridFlr;
    }

    public void setUseridFlr(String useridFlr) {
        this.useridFlr = useridFlr;
    }

    @Override
    public String toString() {
        return "AcceptServiceRequest{" +
                "codiceCondivisione='" + codiceCondivisione + '\'' +
                ", cognomeFlr='" + cognomeFlr + '\'' +
                ", nomeFlr='" + nomeFlr + '\'' +
                ", useridFlr='" + useridFlr + '\'' +
                '}';
    }
}
