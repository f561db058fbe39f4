// Stand-in for com.google.android.libraries.places.api.net.PlacesClient (Places SDK for Android,
// not on Maven Central): the client handed out by Places.createClient; it answers through the
// real play-services-tasks Task API.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
