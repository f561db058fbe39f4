package it.pellatec.myangel.api.response;

/**
 * Id given by the server to a claim session or to an uploaded photo; 0 means failure.
 */
public class SegnalaSinistroResponse {

    private long id;

    public long getId() {
        return id;
    }
}
