/*
 * Carries a type and a tipoPersona plus either codiceFiscale or partitaIva, and optionally
 * numeroPolizza, in a Serializable object. The chosen constructor decides which of the two
 * identifier fields gets filled. Fields it does not set stay null, and toString prints all five,
 * so the unused identifier shows as 'null'.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class CheckClienteRequest implements Serializable {

    private String type;
    private String tipoPersona;
    private String codiceFiscale;
    private String partitaIva;
    private String numeroPolizza;

    public CheckClienteRequest() {
    }

    /**
     * Fills only codiceFiscale as the identifier, leaving partitaIva and numeroPolizza null.
     */
    public CheckClienteRequest(String type, String tipoPersona, String codiceFiscale) {
        this.type = type;
        this.tipoPersona = tipoPersona;
        this.codiceFiscale = codiceFiscale;
    }


    /**
     * Fills partitaIva and numeroPolizza, leaving codiceFiscale null.
     */
    public CheckClienteRequest(String type, String tipoPersona, String partitaIva, String numeroPolizza) {
        this.type = type;
        this.tipoPersona = tipoPersona;
        this.partitaIva = partitaIva;
        this.numeroPolizza = numeroPolizza;
    }

    /**
     * The third argument goes into exactly one of codiceFiscale or partitaIva, depending on the
     * flag. For example, passing "X" with true sets codiceFiscale to "X" and leaves partitaIva
     * null, while false does the reverse. The negation unboxes the Boolean, so a null flag throws
     * NullPointerException.
     */
    public CheckClienteRequest(String type, String tipoPersona, String partitaIva, String numeroPolizza, Boolean isCodiceFiscale) {
        this.type = type;
        this.tipoPersona = tipoPersona;
        if (!isCodiceFiscale) {
            this.partitaIva = partitaIva;

        } else {
            this.codiceFiscale = partitaIva;
        }
        this.numeroPolizza = numeroPolizza;
    }


    @Override
    public String toString() {
        return "CheckClienteRequest{" +
                "type='" + type + '\'' +
                ", tipoPersona='" + tipoPersona + '\'' +
                ", codiceFiscale='" + codiceFiscale + '\'' +
                ", partitaIva='" + partitaIva + '\'' +
                ", numeroPolizza='" + numeroPolizza + '\'' +
                '}';
    }

    public String getNumeroPolizza() {
        return numeroPolizza;
    }

    public void setNumeroPolizza(String numeroPolizza) {
        this.numeroPolizza = numeroPolizza;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    public String getPartitaIva() {
        return partitaIva;
    }

    public void setPartitaIva(String partitaIva) {
        this.partitaIva = partitaIva;
    }
}
