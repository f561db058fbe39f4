// Stand-in for the phone's geocoder, android.location.Geocoder, whose answers come from the
// platform's geocoding provider (a Google server) that the Android host here lacks. A Robolectric
// shadow, registered for every run in src/test/resources/robolectric.properties: it answers from
// the Places stand-in's own places (PlacesData), a name as the place search matches it, and a
// position with the nearest of those places as the address line.
package com.google.android.libraries.places.api;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class PlacesGeocoder {

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (AutocompletePrediction p : PlacesData.find(FindAutocompletePredictionsRequest.builder().setQuery(locationName).build())) {
            if (found.size() < maxResults) {
                found.add(address(PlacesData.PLACES.get(p.getPlaceId())));
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        PlacesData.Entry nearest = null;
        double best = Double.MAX_VALUE;
        for (PlacesData.Entry e : PlacesData.PLACES.values()) {
            double dLat = e.latLng.latitude - latitude;
            double dLng = (e.latLng.longitude - longitude) * Math.cos(Math.toRadians(latitude));
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = e;
            }
        }
        List<Address> found = new ArrayList<>();
        if (nearest != null && maxResults > 0) {
            found.add(address(nearest));
        }
        return found;
    }

    private static Address address(PlacesData.Entry place) {
        Address address = new Address(Locale.ITALIAN);
        address.setFeatureName(place.name);
        address.setAddressLine(0, place.name + ", " + place.area);
        address.setLatitude(place.latLng.latitude);
        address.setLongitude(place.latLng.longitude);
        return address;
    }
}
