package it.pellatec.myangel.api.request;

import java.io.Serializable;

/**
 * Request to the telematics provider: the device key, or the device and the statistics period.
 */
public class RequestOcto implements Serializable {

    private String key;
    private String username;
    private String targa;

    public RequestOcto(String key) {
        this.key = key;
    }

    public RequestOcto(String username, String targa) {
        this.username = username;
        this.targa = targa;
    }
}
