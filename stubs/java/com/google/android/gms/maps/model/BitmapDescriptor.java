// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps; see
// com/google/android/gms/maps/GoogleMap.java): the image of a marker, a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource the stand-in map draws for the marker. */
    public int getResourceId() {
        return resourceId;
    }
}
