/*
 * Carries appId, identificativoBene, two user ids told apart by their Fld and Flr suffixes, and a
 * Boolean owner flag, in a mutable Serializable bean built empty or all at once. owner is boxed,
 * so it has three states: true, false, and null when never set. toString labels the ids useridFld
 * and useridFlr, while the fields and accessors use userIdFld and userIdFlr, so searches across
 * log text and property names must allow for the different case.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class RemoveServiceRequest implements Serializable{

    private String appId;
    private String identificativoBene;
    private String userIdFld;
    private String userIdFlr;
    private Boolean owner;

    public RemoveServiceRequest() {
    }

    /**
     * Arguments map one to one onto the fields in declared order; a null owner is stored as null.
     */
    public RemoveServiceRequest(String appId, String identificativoBene, String userIdFld, String userIdFlr, Boolean owner) {
        this.appId = appId;
        this.identificativoBene = identificativoBene;
        this.userIdFld = userIdFld;
        this.userIdFlr = userIdFlr;
        this.owner = owner;

    }

    /**
     * Returns the boxed value, so using it directly in a boolean condition throws
     * NullPointerException when owner was never set.
     */
    public Boolean getOwner() {
        return owner;
    }

    public void setOwner(Boolean owner) {
        this.owner = owner;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIdentificativoBene() {
        return identificativoBene;
    }

    public void setIdentificativoBene(String identificativoBene) {
        this.identificativoBene = identificativoBene;
    }

    public String getUserIdFld() {
        return userIdFld;
    }

    public void setUserIdFld(String userIdFld) {
        this.userIdFld = userIdFld;
    }

    public String getUserIdFlr() {
        return userIdFlr;
    }

    public void setUserIdFlr(String userIdFlr) {
        this.userIdFlr = userIdFlr;
    }

    @Override
    public String toString() {
        return "RemoveServiceRequest{" +
                "appId='" + appId + '\'' +
                ", identificativoBene='" + identificativoBene + '\'' +
                ", useridFld='" + userIdFld + '\'' +
                ", useridFlr='" + userIdFlr + '\'' +
                ", owner='" + owner + '\'' +
                '}';
    }
}
