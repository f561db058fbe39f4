/*
 * Holds one step of a route as read by Gson: distance and duration as MapTextValue pairs, start
 * and end positions, and the step's polyline. Each field has a plain getter and setter, so any
 * field stays null when the JSON lacks it. Implementing Serializable lets a whole step, including
 * its nested Polyline, be written with Java serialization.
 */
package it.pellatec.myangel.utilities.location.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MapStep implements Serializable {

    private MapTextValue distance;

    private MapTextValue duration;

    /**
     * Gson fills this from the JSON key "start_location", so renaming the field does not change
     * which key is read.
     */
    @SerializedName("start_location")
    private Position locationStart;

    @SerializedName("end_location")
    private Position locationEnd;

    private Polyline polyline;

    public MapTextValue getDistance() {
        return distance;
    }

    public void setDistance(MapTextValue distance) {
        this.distance = distance;
    }

    public MapTextValue getDuration() {
        return duration;
    }

    public void setDuration(MapTextValue duration) {
        this.duration = duration;
    }

    public Position getLocationStart() {
        return locationStart;
    }

    public void setLocationStart(Position locationStart) {
        this.locationStart = locationStart;
    }

    public Position getLocationEnd() {
        return locationEnd;
    }

    public void setLocationEnd(Position locationEnd) {
        this.locationEnd = locationEnd;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public String toString() {
        // The polyline is wrapped in quotes here even though it is an object, so its own toString
        // appears between them.
        return "MapStep{" +
                "distance=" + distance +
                ", duration=" + duration +
                ", locationStart=" + locationStart +
                ", locationEnd=" + locationEnd +
                ", polyline='" + polyline + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so each Polyline keeps a reference to its enclosing MapStep, and
     * serializing a Polyline also writes that step.
     */
    public class Polyline implements Serializable {

        private String points;

        /**
         * Nothing in this class decodes points into this list; it stays null until
         * setLatLngsPoints is called.
         */
        private List<LatLng> latLngsPoints;

        public Polyline() {
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public List<LatLng> getLatLngsPoints() {
            return latLngsPoints;
        }

        public void setLatLngsPoints(List<LatLng> latLngsPoints) {
            this.latLngsPoints = latLngsPoints;
        }
    }
}
