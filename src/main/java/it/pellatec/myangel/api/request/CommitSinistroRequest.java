/*
 * Pairs a primitive long session id with a form passed as a JSON string, in a Serializable object
 * that has no no-argument constructor.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class CommitSinistroRequest implements Serializable{

    private long idSession;
    /**
     * Kept as raw text; nothing in this class parses or validates it.
     */
    private String jsonForm;

    public CommitSinistroRequest(long idSession, String jsonForm) {
        this.idSession = idSession;
        this.jsonForm = jsonForm;
    }

    public long getIdSession() {
        return idSession;
    }

    public void setIdSession(long idSession) {
        this.idSession = idSession;
    }

    public String getJsonForm() {
        return jsonForm;
    }

    public void setJsonForm(String jsonForm) {
        this.jsonForm = jsonForm;
    }
}
