package it.pellatec.myangel.api.request;

import java.io.Serializable;

/**
 * A claim photo (Base64) or photo id, for the claim session.
 */
public class SegnalaSinistroFotoServiceRequest implements Serializable {

    private long idSession;
    private String image;

    public SegnalaSinistroFotoServiceRequest(long idSession, String image) {
        this.idSession = idSession;
        this.image = image;
    }
}
