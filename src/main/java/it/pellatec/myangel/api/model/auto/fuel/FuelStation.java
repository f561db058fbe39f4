/*
 * Holds one fuel station result and exposes it through getters only, with no setters or declared
 * constructor, so unset fields keep Java defaults such as null and 0.0. getPrezzi returns the
 * stored list as it is, null when it was never filled, and toString shows only the name, address
 * and distance.
 */
package it.pellatec.myangel.api.model.auto.fuel;

import java.io.Serializable;
import java.util.List;

/**
 * A fuel station found around a point: name, address, distance in km, prices and position.
 */
public class FuelStation implements Serializable {

    private String nomeImpianto;
    private String indirizzo;
    private double distanza;
    private List<Fuel> prezzi;
    private double latitudine;
    private double longitudine;

    public String getNomeImpianto() {
        return nomeImpianto;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public double getDistanza() {
        return distanza;
    }

    public List<Fuel> getPrezzi() {
        return prezzi;
    }

    public double getLatitudine() {
        return latitudine;
    }

    public double getLongitudine() {
        return longitudine;
    }

    @Override
    public String toString() {
        return "FuelStation{nomeImpianto='" + nomeImpianto + "', indirizzo='" + indirizzo + "', distanza=" + distanza + '}';
    }
}
