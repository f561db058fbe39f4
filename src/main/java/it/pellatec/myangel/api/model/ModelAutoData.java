package it.pellatec.myangel.api.model;

import java.io.Serializable;

/**
 * A car model found for a plate.
 */
public class ModelAutoData implements Serializable {

    private String targa;
    private String marca;
    private String modello;

    public String getTarga() {
        return targa;
    }

    public String getMarca() {
        return marca;
    }

    public String getModello() {
        return modello;
    }
}
