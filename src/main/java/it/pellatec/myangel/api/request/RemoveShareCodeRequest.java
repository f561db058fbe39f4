/*
 * Holds a userid, a codiceCondivisione and an appId as strings in a mutable Serializable bean that
 * can be built empty or with all three values at once.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class RemoveShareCodeRequest implements Serializable {

    private String userid;
    private String codiceCondivisione;
    private String appId;

    public RemoveShareCodeRequest() {
    }

    public RemoveShareCodeRequest(String userid, String codiceCondivisione, String appId) {
        this.userid = userid;
        this.codiceCondivisione = codiceCondivisione;
        this.appId = appId;
    }

    public String getUserId() {
        return userid;
    }

    public void setUserId(String userid) {
        this.userid = userid;
    }

    public String getCodiceCondivisione() {
        return codiceCondivisione;
    }

    public void setCodiceCondivisione(String codiceCondivisione) {
        this.codiceCondivisione = codiceCondivisione;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "RemoveShareCodeRequest{" +
                "userid='" + userid + '\'' +
                ", codiceCondivisione='" + codiceCondivisione + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
