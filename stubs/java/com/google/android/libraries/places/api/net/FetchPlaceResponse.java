// Stand-in for com.google.android.libraries.places.api.net.FetchPlaceResponse (Places SDK for
// Android, not on Maven Central): the place found by FetchPlaceRequest.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public final class FetchPlaceResponse {

    private final Place place;

    public FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
