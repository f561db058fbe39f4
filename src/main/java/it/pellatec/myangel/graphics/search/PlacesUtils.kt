/*
 * Builds and runs Places autocomplete requests, turning the predictions into PositionItem lists. A
 * caller first gets a builder from createDefaultRequestBuilder and may adjust it. It then builds
 * the request and passes it, with a PlacesClient, to findAutocompletePredictions. That call
 * reports the result through the success lambda or the optional failure listener.
 */
package it.pellatec.myangel.graphics.search

import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

import it.pellatec.myangel.graphics.maps.fragment.PositionItem

class PlacesUtils {
    companion object Factory {
        @JvmStatic
        fun createDefaultRequestBuilder(bounds: LatLngBounds, typeFilter: TypeFilter = TypeFilter.ADDRESS): FindAutocompletePredictionsRequest.Builder {
            // Each call makes a new token, so every builder starts its own autocomplete session.
            val token = AutocompleteSessionToken.newInstance()
            // Results are limited to the country code "it"; the bounds only bias the ranking and
            // do not filter results out.
            return FindAutocompletePredictionsRequest.builder()
                .setCountries("it")
                .setLocationBias(RectangularBounds.newInstance(bounds))
                .setSessionToken(token)
                .setTypeFilter(typeFilter)
        }

        @JvmStatic
        fun findAutocompletePredictions(
            placesClient: PlacesClient,
            request: FindAutocompletePredictionsRequest,
            onFailureListener: OnFailureListener? = null,
            onSuccessListener: (List<PositionItem>) -> Unit,
        ) {
            placesClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
                val list = HashSet<PositionItem>()
                // The HashSet drops items that PositionItem's equals treats as duplicates and does
                // not keep the order of the predictions.
                for (prediction in response.autocompletePredictions) {
                    list.add(
                        PositionItem(
                            prediction.getPrimaryText(null).toString(),
                            prediction.placeId
                        )
                    )
                }
                onSuccessListener(list.toList())
            }.addOnFailureListener { exception: Exception ->
                exception.printStackTrace()
                // The stack trace is always printed, and the listener, if one is given, is called
                // after it.
                onFailureListener?.onFailure(exception)
            }
        }
    }
}
