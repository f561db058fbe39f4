/*
 * Plain mutable holder for the five strings that one recognized-user row shows, with getters and
 * setters read by AdapterUtenteRiconosciuto.
 */
package it.pellatec.myangel.auto.components.registrazione.CardUtenteRiconosciuto;

public class CardUtenteRiconosciuto {


    /**
     * No value is checked, so any field may be null or empty, and the adapter passes it to setText
     * as it is.
     */
    private String numeroPolizza;
    private String modelloAuto;
    private String scadenzaPolizza;
    private String autoTarga;
    private String statoPolizza;

    public  CardUtenteRiconosciuto(String numeroPolizza, String modelloAuto, String scadenzaPolizza, String autoTarga,  String statoPolizza){
        this.numeroPolizza = numeroPolizza;
        this.modelloAuto = modelloAuto;
        this.scadenzaPolizza = scadenzaPolizza;
        this.autoTarga = autoTarga;
        this.statoPolizza = statoPolizza;
    }

    /**
     * This constructor never sets statoPolizza, so it stays null until setStatoPolizza is called,
     * and the adapter's status field receives null.
     */
    public  CardUtenteRiconosciuto(String numeroPolizza, String modelloAuto, String scadenzaPolizza, String autoTarga){
        this.numeroPolizza = numeroPolizza;
        this.modelloAuto = modelloAuto;
        this.scadenzaPolizza = scadenzaPolizza;
        this.autoTarga = autoTarga;
    }

    public String getNumeroPolizza() {
        return numeroPolizza;
    }

    public void setNumeroPolizza(String numeroPolizza) {
        this.numeroPolizza = numeroPolizza;
    }

    public String getModelloAuto() {
        return modelloAuto;
    }

    public void setModelloAuto(String modelloAuto) {
        this.modelloAuto = modelloAuto;
    }

    public String getScadenzaPolizza() {
        return scadenzaPolizza;
    }

    public void setScadenzaPolizza(String scadenzaPolizza) {
        this.scadenzaPolizza = scadenzaPolizza;
    }

    public String getAutoTarga() {
        return autoTarga;
    }

    public void setAutoTarga(String autoTarga) {
        this.autoTarga = autoTarga;
    }

    public String getStatoPolizza() {
        return statoPolizza;
    }

    public void setStatoPolizza(String statoPolizza) {
        this.statoPolizza = statoPolizza;
    }
}
