package it.pellatec.myangel.api.model;

import java.io.Serializable;

import it.pellatec.myangel.utilities.exchange.GenericLabelItem;

/**
 * A car model found for a plate; listed in the model picker as make and model.
 */
public class ModelAutoData implements Serializable, GenericLabelItem {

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

    @Override
    public CharSequence getValue() {
        return marca + " " + modello;
    }
}
