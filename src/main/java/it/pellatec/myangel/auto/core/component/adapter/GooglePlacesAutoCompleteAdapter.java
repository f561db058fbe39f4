/*
 * Feeds an autocomplete dropdown with address predictions from the Places SDK, limited to a fixed
 * bounds box. A query goes through updateLocations, whose callback replaces the shared locations
 * list and calls notifyDataSetChanged. getCount, getItem and getView read only that list, not
 * ArrayAdapter's own storage. getFilter hooks the same update into the Filter pipeline, and
 * getPlaceById fetches the ID and name of a chosen row.
 */
package it.pellatec.myangel.auto.core.component.adapter;

import android.content.Context;
import android.database.AbstractCursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.maps.fragment.PositionItem;
import it.pellatec.myangel.graphics.search.PlacesUtils;
import it.pellatec.myangel.utilities.location.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Deprecated
public class GooglePlacesAutoCompleteAdapter extends ArrayAdapter<PositionItem> implements Filterable {

    private List<PositionItem> locations = new ArrayList<>();
    /**
     * Field initializers run in textual order, so bounds must stay above requestBuilder, which
     * reads it.
     */
    private LatLngBounds bounds = new LatLngBounds(new LatLng(41.832315, 12.506083), new LatLng(41.832363, 12.514988));
    /**
     * One builder is shared across queries; each updateLocations call overwrites its query before
     * building a request.
     */
    private final FindAutocompletePredictionsRequest.Builder requestBuilder = PlacesUtils.createDefaultRequestBuilder(bounds, TypeFilter.ADDRESS);
    private final PlacesClient placesClient;

    public GooglePlacesAutoCompleteAdapter(Context context) {
        super(context, R.layout.maps_autocomplete_item);
        // The client built here serves both the prediction requests and the place fetches.
        placesClient = MapUtils.createAndInitializePlacesClient(context, "YOUR_PLACES_API_KEY");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so one is inflated; otherwise the
        // existing view is reused and only its text is replaced.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(R.layout.maps_autocomplete_item, null);
        }
        PositionItem item = getItem(position);
        if (item != null) {
            TextView name = (TextView) convertView.findViewById(R.id.textView_item_autocompl);
            name.setText(item.getDescription());
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public PositionItem getItem(int position) {
        // Returns null when the list is empty; otherwise position must lie within the list.
        if (!locations.isEmpty()) {
            return locations.get(position);
        }
        return null;
    }

    private String getPlace(final int position) {
        return getItem(position).getPlaceId();
    }

    public void getPlaceById(final int position, OnSuccessListener<FetchPlaceResponse> successListener) {
        // With no predictions loaded, nothing is requested and the listener is never called; only
        // a successful fetch reaches the listener.
        if (!locations.isEmpty()) {
            FetchPlaceRequest request =
                    FetchPlaceRequest.builder(getPlace(position), Arrays.asList(Place.Field.ID, Place.Field.NAME)).build();
            placesClient.fetchPlace(request).addOnSuccessListener(successListener);
        }
    }

    /**
     * Update locations filtered from a query string
     *
     * @param constraint The query string
     */
    public void updateLocations(final String constraint) {
        PlacesUtils.findAutocompletePredictions(
                placesClient, requestBuilder.setQuery(constraint).build(), null,
                new Function1<List<? extends PositionItem>, Unit>() {
                    @Override
                    public Unit invoke(List<? extends PositionItem> autocompletePredictions) {
                        // Clearing before adding makes the new predictions replace the previous
                        // ones rather than extend them.
                        locations.clear();
                        locations.addAll(autocompletePredictions);
                        notifyDataSetChanged();
                        return null;
                    }
                }
        );
    }

    /**
     * A cursor with no columns and no rows, whose getters return zero, false or null.
     */
    private class MyCursor extends AbstractCursor {

        @Override
        public String[] getColumnNames() {
            return new String[0];
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public String getString(int column) {
            return null;
        }

        @Override
        public short getShort(int column) {
            return 0;
        }

        @Override
        public boolean isNull(int column) {
            return false;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint returns empty results and starts no query. Predictions arrive
                // later through the callback in updateLocations, so the values and count reported
                // here are those of the list before that reply; results.values is the same list
                // object as locations.
                if (constraint != null) {
                    updateLocations(constraint.toString());
                    results.values = locations;
                    results.count = locations.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The rows shown come from locations, so this only asks the view to redraw.
                notifyDataSetChanged();
            }
        };
    }
}
