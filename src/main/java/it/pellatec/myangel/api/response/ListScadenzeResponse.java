/*
 * Adds a map from String keys to lists of Scadenza on top of RegistrazioneClienteResponse. The map
 * stays null until setScadenze is called.
 */
package it.pellatec.myangel.api.response;

import it.pellatec.myangel.api.model.Scadenza;

import java.util.List;
import java.util.Map;

public class ListScadenzeResponse extends RegistrazioneClienteResponse{
    private Map<String, List<Scadenza>> scadenze;

    public Map<String, List<Scadenza>> getScadenze() {
        return scadenze;
    }

    public void setScadenze(Map<String, List<Scadenza>> scadenze) {
        this.scadenze = scadenze;
    }
}
