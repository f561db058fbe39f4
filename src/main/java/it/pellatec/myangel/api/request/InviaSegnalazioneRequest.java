/*
 * Captures eight string values, all supplied at construction: phone, os, appVersion, osVersion,
 * message, email, idApp and name. The fields have no getters or setters, so once built the object
 * is read only through toString, serialization or reflection.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class InviaSegnalazioneRequest implements Serializable {
    private String phone;
    private String os;
    private String appVersion;
    private String osVersion;
    private String message;
    private String email;
    private String idApp;
    private String name;


    /**
     * All eight parameters are Strings stored in declared order, so a swapped argument compiles
     * without error.
     */
    public InviaSegnalazioneRequest(String phone, String os, String appVersion, String osVersion, String message, String email, String idApp, String name) {
        this.phone = phone;
        this.os = os;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
        this.message = message;
        this.email = email;
        this.idApp = idApp;
        this.name = name;
    }

    @Override
    public String toString() {
        return "InviaSegnalazioneRequest{" +
                "phone='" + phone + '\'' +
                ", os=" + os +
                ", appVersion=" + appVersion +
                ", osVersion=" + osVersion +
                ", message=" + message +
                ", email=" + email +
                ", idApp=" + idApp +
                ", name=" + name +
                '}';
    }
}
