/*
 * Wraps a GoogleMap: each marker is drawn on the map and recorded with an Option holding a lock
 * flag and arbitrary data. clear removes only unlocked markers; forceClear removes all. The
 * my-position marker is held apart from the record, so clear, forceClear, size and getMarkers
 * never include it. Adding a new one removes the previous one from the map.
 */
package it.pellatec.myangel.graphics.maps.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MarkerList {
    private final GoogleMap googleMap;

    /**
     * Keys are the Marker objects returned by the map; lookups need that same marker.
     */
    private final Map<Marker, Option> markerList = new HashMap<>();
    private final Map<MarkerOptions, Option> markerOptionsList = new HashMap<>();

    private Marker markerMyPosition;

    public MarkerList(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    /**
     * Recorded unlocked and without data.
     */
    public Marker addMarker(MarkerOptions markerOptions) {
        Marker result = googleMap.addMarker(markerOptions);
        markerList.put(result, new Option());

        return result;
    }

    public Marker addMarker(MarkerOptions markerOptions, boolean lock) {
        Marker result = googleMap.addMarker(markerOptions);
        markerList.put(result, new Option(lock));

        return result;
    }

    public Marker addMarkerMyPosition(MarkerOptions markerOptions) {
        // Keeps at most one my-position marker on the map.
        if (markerMyPosition != null) {
            markerMyPosition.remove();
        }

        markerMyPosition = googleMap.addMarker(markerOptions);

        return markerMyPosition;
    }

    public <T> Marker addMarker(MarkerOptions markerOptions, T data) {
        Marker result = googleMap.addMarker(markerOptions);
        markerList.put(result, new Option(data));

        return result;
    }

    public <T> Marker addMarker(MarkerOptions markerOptions, boolean lock, T data) {
        Marker result = googleMap.addMarker(markerOptions);
        markerList.put(result, new Option(lock, data));

        return result;
    }

    private Marker addMarkerInternal(MarkerOptions markerOptions) {
        if (googleMap != null) {
            return googleMap.addMarker(markerOptions);
        }
        return null;
    }

    /**
     * Removes the marker from the map display and from the record.
     */
    public void removeMarker(Marker marker) {
        marker.remove();
        markerList.remove(marker);
    }

    public <T> void setData(Marker key, T data) {
        // The key must be a recorded marker; otherwise get returns null and the assignment throws
        // NullPointerException.
        markerList.get(key).data = data;
    }

    /**
     * T is chosen by the caller. A mismatched type throws ClassCastException where the result is
     * assigned. An unknown marker or missing data gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getOption(Marker key) {
        Option option = markerList.get(key);
        return option == null ? null : (T) option.data;
    }

    public MarkerList clear() {
        // Keys are gathered and removed after the loop, since removing during iteration would
        // throw ConcurrentModificationException. With three markers, one locked, two are removed
        // and size becomes 1.
        List<Marker> keyToRemoved = new ArrayList<>();

        for (Map.Entry<Marker, Option> entry : markerList.entrySet()) {
            if (!entry.getValue().lock) {
                Marker marker = entry.getKey();
                marker.remove();
                keyToRemoved.add(marker);
            }
        }
        markerList.keySet().removeAll(keyToRemoved);
        return this;
    }

    public MarkerList forceClear() {
        for (Marker m : markerList.keySet()) {
            m.remove();
        }
        markerList.clear();

        return this;
    }

    public List<Marker> getMarkers() {
        // Returns a copy, so callers cannot change the record. HashMap gives no fixed order.
        return new ArrayList<>(markerList.keySet());
    }

    public Marker getMarkerMyPosition() {
        return markerMyPosition;
    }

    public boolean isEmpty() {
        return markerList.isEmpty();
    }

    public int size() {
        return markerList.size();
    }

    /**
     * By default lock is false and data is null.
     */
    private class Option {
        private boolean lock;

        private Object data;

        public Option() {
        }

        public Option(boolean lock) {
            this.lock = lock;
        }

        public Option(Object data) {
            this.data = data;
        }

        public Option(boolean lock, Object data) {
            this.lock = lock;
            this.data = data;
        }
    }


}
