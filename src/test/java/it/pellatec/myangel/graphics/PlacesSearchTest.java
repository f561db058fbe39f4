/*
 * Runs Places autocomplete queries through the app's own search helpers and checks the
 * PositionItem lists that come back. A client is made by MapUtils with an empty key. One request
 * builder is bounded to the box from (35.49, 6.6) to (47.09, 18.52) with an address filter. Each
 * query passes through search, which runs it, drains the main looper and returns the single list
 * the callback received.
 */
package it.pellatec.myangel.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import it.pellatec.myangel.graphics.maps.fragment.PositionItem;
import it.pellatec.myangel.graphics.search.PlacesUtils;
import it.pellatec.myangel.utilities.location.MapUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The Places stand-in, reached as the search views reach it. */
@RunWith(RobolectricTestRunner.class)
public class PlacesSearchTest {

    @Test
    public void placesSearchFindsMatchingItalianPlacesAndNoneForNonsense() {
        PlacesClient client = MapUtils.createAndInitializePlacesClient(RuntimeEnvironment.getApplication(), "");
        // All three queries reuse this builder, and setQuery changes only the query, so each
        // build() keeps these bounds and this filter.
        FindAutocompletePredictionsRequest.Builder builder = PlacesUtils.createDefaultRequestBuilder(
                new LatLngBounds(new LatLng(35.49, 6.6), new LatLng(47.09, 18.52)), TypeFilter.ADDRESS);

        assertEquals(List.of("Bologna"), descriptions(search(client, builder.setQuery("bolo").build())));
        assertTrue(descriptions(search(client, builder.setQuery("Piazza").build())).contains("Piazza del Duomo"));
        // A query with no match must still call back once, with an empty list rather than no call
        // at all.
        assertTrue(search(client, builder.setQuery("xqzwv").build()).isEmpty());
    }

    private static List<? extends PositionItem> search(PlacesClient client, FindAutocompletePredictionsRequest request) {
        final List<List<? extends PositionItem>> result = new ArrayList<>();
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        PlacesUtils.findAutocompletePredictions(client, request, null, items -> {
            result.add(items);
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();
        // Exactly one delivery is expected: zero means the answer never arrived, and two means it
        // came twice.
        assertEquals(1, result.size());
        return result.get(0);
    }

    private static List<String> descriptions(List<? extends PositionItem> items) {
        List<String> names = new ArrayList<>();
        for (PositionItem item : items) {
            assertNotNull(item.getPlaceId());
            names.add(item.getDescription());
        }
        return names;
    }
}
