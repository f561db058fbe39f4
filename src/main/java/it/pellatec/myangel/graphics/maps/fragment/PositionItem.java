package it.pellatec.myangel.graphics.maps.fragment;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place suggestion: its description and place id, with the coordinates added once the place has
 * been geocoded (null before that).
 */
public class PositionItem {

    private final String description;
    private final String placeId;
    private LatLng latLng;

    public PositionItem(String description, String placeId) {
        this.description = description;
        this.placeId = placeId;
    }

    public String getDescription() {
        return description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Two suggestions are the same place when description and place id match; the coordinates are
     * left out because they are added later.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PositionItem)) return false;
        PositionItem other = (PositionItem) o;
        return java.util.Objects.equals(description, other.description) && java.util.Objects.equals(placeId, other.placeId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(description, placeId);
    }

    @Override
    public String toString() {
        return "PositionItem{description='" + description + "', placeId='" + placeId + "', latLng=" + latLng + "}";
    }
}
