package it.pellatec.myangel.api.response.espertosulposto;

/**
 * Reply to a request for an on-site expert.
 */
public class EspertoSulPostoMessage {

    private boolean resultOk;
    private String description;

    public boolean isResultOk() {
        return resultOk;
    }

    public String getDescription() {
        return description;
    }
}
