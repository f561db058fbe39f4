// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps; see
// com/google/android/gms/maps/GoogleMap.java).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Works before any map exists. The library's factory throws until the maps client has been
        // initialized.
        return new BitmapDescriptor(resourceId);
    }
}
