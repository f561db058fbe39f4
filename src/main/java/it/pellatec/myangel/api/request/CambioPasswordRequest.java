/*
 * Bundles a userid with a vecchiaPassword and a nuovaPassword string in a Serializable object. Its
 * only constructor takes all three, so there is no empty instance, although each value can still
 * be replaced afterwards through its setter.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class CambioPasswordRequest implements Serializable{
    private String nuovaPassword;
    private String userid;
    private String vecchiaPassword;

    /**
     * Parameter order is nuovaPassword, userid, vecchiaPassword. All three are Strings, so
     * swapping two of them still compiles without error.
     */
    public CambioPasswordRequest(String nuovaPassword, String userid, String vecchiaPassword) {
        this.nuovaPassword = nuovaPassword;
        this.userid = userid;
        this.vecchiaPassword = vecchiaPassword;
    }

    public String getNuovaPassword() {
        return nuovaPassword;
    }

    public void setNuovaPassword(String nuovaPassword) {
        this.nuovaPassword = nuovaPassword;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVecchiaPassword() {
        return vecchiaPassword;
    }

    public void setVecchiaPassword(String vecchiaPassword) {
        this.vecchiaPassword = vecchiaPassword;
    }

    @Override
    public String toString() {
        return "CambioPasswordRequest{" +
                "nuovaPassword='" + nuovaPassword + '\'' +
                ", userid='" + userid + '\'' +
                ", vecchiaPassword='" + vecchiaPassword + '\'' +
                '}';
    }
}
