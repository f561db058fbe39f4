/*
 * Collects points through include, which returns the builder for chaining, and turns them into a
 * Google Maps LatLngBounds only when build is called. Until then, size, lenght and isEmpty report
 * how many points are held.
 */
package it.pellatec.myangel.utilities.maps.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import it.pellatec.myangel.utilities.java.ArraySetList;

import java.util.List;

public class LatLngBoundsBuilder {

    private final List<LatLng> points;

    public LatLngBoundsBuilder() {
        this.points = new ArraySetList<>();
    }

    public LatLngBoundsBuilder include(LatLng point) {
        this.points.add(point);
        return this;
    }

    /**
     * LatLngBounds.Builder.build throws IllegalStateException when no point was included, so check
     * isNotEmpty before calling this.
     */
    public LatLngBounds build() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        return builder.build();
    }

    public int lenght(){
        return size();
    }

    public int size() {
        return points.size();
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

}
