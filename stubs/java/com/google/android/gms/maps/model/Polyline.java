// Stand-in for com.google.android.gms.maps.model.Polyline (play-services-maps; see
// com/google/android/gms/maps/GoogleMap.java): a line on the stand-in map.
package com.google.android.gms.maps.model;

public final class Polyline {

    /** The map that shows the line. */
    public interface Host {
        void onPolylineRemoved(Polyline polyline);
    }

    private final Host host;
    private final PolylineOptions options;

    public Polyline(Host host, PolylineOptions options) {
        this.host = host;
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        host.onPolylineRemoved(this);
    }
}
