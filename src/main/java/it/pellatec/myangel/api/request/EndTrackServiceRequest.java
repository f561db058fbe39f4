/*
 * Immutable Serializable holder of an id, an outcome from the nested State enum and an optional
 * stack trace string, with stackTrace null in the two-argument form.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class EndTrackServiceRequest implements Serializable {
    private final Long id;
    private final State esito;
    private final String stackTrace;

    public EndTrackServiceRequest(Long id, State esito) {
        this.id = id;
        this.esito = esito;
        this.stackTrace = null;
    }

    public EndTrackServiceRequest(Long id, State esito, String stackTrace) {
        this.id = id;
        this.esito = esito;
        this.stackTrace = stackTrace;
    }

    /**
     * Unboxing a null Long into the long return type would throw, so a missing id is reported as
     * -1 instead.
     */
    public long getId() {
        return id != null ? id : -1;
    }

    public enum State {
        OK, ANNULLATO, AUTO_NON_TROVATA, ERRORE;
    }
}
