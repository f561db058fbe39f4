/*
 * Holds a Long id, userid, nomeScadenza, targa, marca, modello, a Long dataScadenza, note and
 * alert in a Serializable object. Each instance is built through one of three constructors and
 * then adjusted with setters. Most setters return this so calls can be chained, for example new
 * ScadenzaRequest(5L).setNote("x").setAlert("y") yields id 5 with note and alert set and
 * everything else null.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class ScadenzaRequest implements Serializable {
    private Long id;
    private String userid;
    private String nomeScadenza;
    private String targa;
    private String marca;
    private String modello;
    /**
     * A boxed Long, so it may be null; nothing here converts or checks the value, and toString
     * prints it unquoted.
     */
    private Long dataScadenza;
    private String note;
    private String alert;


    /**
     * Takes a primitive long, so the id can never be null through this path; every other field
     * stays null.
     */
    public ScadenzaRequest(long idScadenza) {
        this.id = idScadenza;
    }

    /**
     * Fills every field except id from the arguments. There is no id parameter, so id ends up null
     * and can be assigned later with setId.
     */
    public ScadenzaRequest(String userid, String nomeScadenza, String targa, String marca, String modello, Long dataScadenza, String note, String alert) {
        this.id = id;
        this.userid = userid;
        this.nomeScadenza = nomeScadenza;
        this.targa = targa;
        this.marca = marca;
        this.modello = modello;
        this.dataScadenza = dataScadenza;
        this.note = note;
        this.alert = alert;
    }
    /**
     * Leaves userid, marca and modello null. The id here is a boxed Long, so a null id is
     * accepted, unlike with the long-taking constructor.
     */
    public ScadenzaRequest(Long id, String nomeScadenza, String targa, Long dataScadenza, String note, String alert) {
        this.id = id;
        this.nomeScadenza = nomeScadenza;
        this.targa = targa;
        this.dataScadenza = dataScadenza;
        this.note = note;
        this.alert = alert;
    }

    public Long getId() {
        return id;
    }

    public ScadenzaRequest setId(Long id) {
        this.id = id;
        return this;
    }

    public String getUserid() {
        return userid;
    }

    public ScadenzaRequest setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getNomeScadenza() {
        return nomeScadenza;
    }

    /**
     * Returns void, unlike the chaining setters, so it can only end a chain or stand alone.
     */
    public void setNomeScadenza(String nomeScadenza) {
        this.nomeScadenza = nomeScadenza;
    }

    public String getTarga() {
        return targa;
    }

    public ScadenzaRequest setTarga(String targa) {
        this.targa = targa;
        return this;
    }

    public String getMarca() {
        return marca;
    }

    public ScadenzaRequest setMarca(String marca) {
        this.marca = marca;
        return this;
    }

    public String getModello() {
        return modello;
    }

    public ScadenzaRequest setModello(String modello) {
        this.modello = modello;
        return this;
    }

    public Long getDataScadenza() {
        return dataScadenza;
    }

    public ScadenzaRequest setDataScadenza(Long dataScadenza) {
        this.dataScadenza = dataScadenza;
        return this;
    }

    public String getNote() {
        return note;
    }

    public ScadenzaRequest setNote(String note) {
        this.note = note;
        return this;
    }

    public String getAlert() {
        return alert;
    }

    public ScadenzaRequest setAlert(String alert) {
        this.alert = alert;
        return this;
    }

    @Override
    public String toString() {
        return "ScadenzaRequest{" +
                "id=" + id +
                ", userid='" + userid + '\'' +
                ", targa='" + targa + '\'' +
                ", marca='" + marca + '\'' +
                ", modello='" + modello + '\'' +
                ", dataScadenza=" + dataScadenza +
                ", note='" + note + '\'' +
                ", alert='" + alert + '\'' +
                '}';
    }
}
