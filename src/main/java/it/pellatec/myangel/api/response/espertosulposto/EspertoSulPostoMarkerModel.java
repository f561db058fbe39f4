/*
 * Describes one expert marker: a name, a duration and a nested latitude and longitude pair, each
 * exposed only through getters, with no setters here.
 */
package it.pellatec.myangel.api.response.espertosulposto;

import java.io.Serializable;

/**
 * An expert: name, position and minutes to arrive.
 */
public class EspertoSulPostoMarkerModel implements Serializable {

    private double duration;
    private String name;
    /**
     * Null until set, so getCoordinate may return null.
     */
    private Coordinate coordinate;

    public double getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public static class Coordinate implements Serializable {
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
