/*
 * Holds four private strings, userid, targa, provider and nomeServizio, set only by the
 * constructor and exposed by no accessor; the empty constructor leaves all four null.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class StartTrackServiceRequest implements Serializable{

    private String userid;
    private String targa;
    private String provider;
    private String nomeServizio;

    public StartTrackServiceRequest() {
    }

    public StartTrackServiceRequest(String userid, String targa, String provider, String nomeServizio) {
        this.userid = userid;
        this.targa = targa;
        this.provider = provider;
        this.nomeServizio = nomeServizio;
    }
}
