// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps; see GoogleMap.java):
// a camera move, made by CameraUpdateFactory and applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    void applyTo(GoogleMap map) {
        if (bounds == null) {
            map.setCamera(target, zoom);
        } else {
            map.setCamera(bounds.getCenter(), map.zoomToFit(bounds, padding));
        }
    }
}
