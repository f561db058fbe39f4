/*
 * Latitude and longitude of a Directions location; the class has no getters or setters, so the
 * values are visible only through toString.
 */
package it.pellatec.myangel.utilities.location.model;

import java.io.Serializable;

/**
 * A Directions location.
 */
public class Position implements Serializable {

    private double lat;

    private double lng;

    @Override
    public String toString() {
        return "Position{lat=" + lat + ", lng=" + lng + '}';
    }
}
