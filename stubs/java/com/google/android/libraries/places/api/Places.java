// Stand-in for com.google.android.libraries.places.api.Places (Places SDK for Android, not on Maven
// Central). The real SDK asks Google's Places server; this one hands out a client that answers
// from the small list of Italian places in PlacesData.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private static volatile boolean initialized;

    private Places() {
    }

    /**
     * The API key is ignored and nothing is checked. The library sends the key with every request
     * to the Places server.
     */
    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first");
        }
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                // The task is already complete when returned, and only the query and the country
                // list are read from the request. The library's task finishes after a network
                // round trip.
                return Tasks.forResult(new FindAutocompletePredictionsResponse(PlacesData.find(request)));
            }

            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                Place place = PlacesData.get(request.getPlaceId());
                if (place == null) {
                    return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Unknown place id " + request.getPlaceId())));
                }
                // The place always carries id, name and position, whatever fields the request
                // names. The library returns only the requested fields.
                return Tasks.forResult(new FetchPlaceResponse(place));
            }
        };
    }
}
