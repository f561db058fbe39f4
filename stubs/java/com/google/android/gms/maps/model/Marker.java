// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps; see
// com/google/android/gms/maps/GoogleMap.java): a marker on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {

    /** The map that shows the marker. */
    public interface Host {
        void onMarkerRemoved(Marker marker);

        void onMarkerChanged(Marker marker);

        void onShowInfoWindow(Marker marker);
    }

    private final Host host;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private String title;
    private Object tag;

    public Marker(Host host, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position set on the marker options");
        }
        this.host = host;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        host.onMarkerChanged(this);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        host.onShowInfoWindow(this);
    }

    public void remove() {
        host.onMarkerRemoved(this);
    }
}
