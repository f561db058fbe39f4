/*
 * Carries one Scadenza together with a list of message strings. The setters store references as
 * passed, with no copy and no null check, and toString prints both.
 */
package it.pellatec.myangel.api.response;

import it.pellatec.myangel.api.model.Scadenza;

import java.io.Serializable;
import java.util.List;

public class ScadenzaResponse implements Serializable {

    private Scadenza scadenza;
    private List<String> listaMessaggi;

    public Scadenza getScadenza() {
        return scadenza;
    }

    public void setScadenza(Scadenza scadenza) {
        this.scadenza = scadenza;
    }

    public List<String> getListaMessaggi() {
        return listaMessaggi;
    }

    public void setListaMessaggi(List<String> listaMessaggi) {
        this.listaMessaggi = listaMessaggi;
    }

    @Override
    public String toString() {
        return "ScadenzaResponse{" +
                "scadenza=" + scadenza +
                ", listaMessaggi=" + listaMessaggi +
                '}';
    }
}
