package it.pellatec.myangel.api.model;

import java.io.Serializable;

/**
 * A claim on the server; its state is "COMMITTED" once sent.
 */
public class Sinistro implements Serializable {

    private String stato;

    public String getStato() {
        return stato;
    }

    @Override
    public String toString() {
        return "Sinistro{stato='" + stato + "'}";
    }
}
