/*
 * Holds a userid, a targa and an untyped datiVeicolo value in a Serializable bean. The
 * two-argument constructor leaves datiVeicolo null, so that value is filled only through its
 * setter.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class PersonalPlateRequest implements Serializable{
    private String userid;
    private String targa;
    /**
     * Typed as Object, so any value is accepted; toString prints it through the value's own
     * toString, without quotes.
     */
    private Object datiVeicolo;

    public PersonalPlateRequest() {
    }

    public PersonalPlateRequest(String userid, String targa) {
        this.userid = userid;
        this.targa = targa;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTarga() {
        return targa;
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }

    public Object getDatiVeicolo() {
        return datiVeicolo;
    }

    public void setDatiVeicolo(Object datiVeicolo) {
        this.datiVeicolo = datiVeicolo;
    }

    @Override
    public String toString() {
        return "PersonalPlateRequest{" +
                "userid='" + userid + '\'' +
                ", targa='" + targa + '\'' +
                ", datiVeicolo=" + datiVeicolo +
                '}';
    }
}
