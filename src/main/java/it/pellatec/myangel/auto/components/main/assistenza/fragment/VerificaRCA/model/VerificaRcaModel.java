/*
 * Pairs a vehicle type string with a plate string for use as a request body, built either through
 * the setters or through makeBodyRequest.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.VerificaRCA.model;

public class VerificaRcaModel {

    private String tipoVeicolo;
    private String targa;

    public VerificaRcaModel() {
    }

    public VerificaRcaModel(String tipoVeicolo, String targa) {
        this.tipoVeicolo = tipoVeicolo;
        this.targa = targa;
    }


    /**
     * This accessor pair is named type but reads and writes tipoVeicolo, the same value the
     * constructor and makeBodyRequest take as tipoVeicolo.
     */
    public String getType() {
        return tipoVeicolo;
    }

    public void setType(String type) {
        this.tipoVeicolo = type;
    }

    public String getTarga() {
        return targa;
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }


    public static VerificaRcaModel makeBodyRequest(String tipoVeicolo, String plate){

        return new VerificaRcaModel(tipoVeicolo, plate);
    }
}
