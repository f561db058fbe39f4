/*
 * Shows address autocomplete suggestions for text typed into an attached TextView, and resolves
 * the chosen suggestion to coordinates. Each edit runs updateLocations, which queries the Places
 * client and then installs a fresh adapter and click handler in its callback. A tap writes the
 * item's description back with the watcher detached, geocodes it, and hands the item to the
 * registered listener. setPlacesClient and setEditText must run before typing starts, because
 * searches use the stored client and only setEditText attaches the watcher.
 */
package it.pellatec.myangel.auto.core.google;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.maps.fragment.PositionItem;
import it.pellatec.myangel.graphics.search.PlacesUtils;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GooglePlacesListView extends ListView {

    private final Logger logger = Logger.getIntance(getClass());
    private PlacesClient placesClient;
    private OnItemPlaceClickListener onItemPlaceClickListener;

    /**
     * Fixed bounds passed to the request builder below. Field initializers run in order, so this
     * line must stay above requestBuild.
     */
    private LatLngBounds bounds = new LatLngBounds(new LatLng(41.832315, 12.506083), new LatLng(41.832363, 12.514988));
    /**
     * One builder serves every search. updateLocations changes only its query before each build,
     * so the bounds and the ADDRESS filter stay the same.
     */
    private final FindAutocompletePredictionsRequest.Builder requestBuild = PlacesUtils.createDefaultRequestBuilder(bounds, TypeFilter.ADDRESS);
    /**
     * The text view whose edits drive the searches. It stays null until setEditText is called.
     */
    private TextView editText;

    public GooglePlacesListView(Context context) {
        super(context);
    }

    public GooglePlacesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GooglePlacesListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Handles a tap on a suggestion. It hides the keyboard, shows the description, and geocodes it
     * into a LatLng for the listener.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            hideKeyBoard();

            // The adapter installed by updateLocations holds PositionItems, so this cast matches
            // the tapped row.
            PositionItem positionItem = (PositionItem) GooglePlacesListView.this.getAdapter().getItem(position);
            logger.debug("Position item 2 selected -> {}", positionItem);

            // Detaching the watcher first keeps setText from firing onTextChanged. Otherwise a new
            // search would start for the chosen description and replace the list.
            if(editText != null) {
                editText.removeTextChangedListener(textWatcher);
                editText.setText(positionItem.getDescription());
            }

            Geocoder mGeocoder = new Geocoder(GooglePlacesListView.this.getContext(), Locale.ITALIAN);

            try {

                // Up to 5 matches are requested, but only the first is used.
                List<Address> resultAddresses = mGeocoder.getFromLocationName(positionItem.getDescription(), 5);

                // If no address comes back, or no listener is set, the listener is not called at
                // all.
                if(CollectionUtils.isNotEmpty(resultAddresses) && onItemPlaceClickListener != null) {

                    Address firstAddressFound = resultAddresses.get(0);

                    positionItem.setLatLng(new LatLng(firstAddressFound.getLatitude(), firstAddressFound.getLongitude()));
                    onItemPlaceClickListener.itemPlaceClickListener(positionItem);
                }

            } catch (IOException exc) {
                // On a geocoder I/O failure the item is still passed on, but without coordinates
                // from this lookup.
                logger.error(exc);
                if(onItemPlaceClickListener != null) {
                    onItemPlaceClickListener.itemPlaceClickListener(positionItem);
                }
            }

            // Reattaching the watcher lets later typing search again.
            editText.addTextChangedListener(textWatcher);
        }
    };


    public void updateLocations(String query) {
        logger.debug("getLocations");

        // Each answer swaps in a new adapter, so the latest result fully replaces the previous
        // suggestions.
        PlacesUtils.findAutocompletePredictions(placesClient, requestBuild.setQuery(query).build(), null, new Function1<List<? extends PositionItem>, Unit>() {
            @Override
            public Unit invoke(List<? extends PositionItem> positionItemList) {
                // The list is copied into an ArrayList because the adapter takes
                // List<PositionItem> while the callback supplies List<? extends PositionItem>.
                GooglePlacesListView.this.setAdapter(new PlacesAdapter(getContext(), new ArrayList<>(positionItemList)));
                GooglePlacesListView.this.setOnItemClickListener(onItemClickListener);
                return null;
            }
        });
    }

    /**
     * Renders each PositionItem as one row showing its description.
     */
    protected class PlacesAdapter extends ArrayAdapter<PositionItem> {

        public PlacesAdapter(Context context, List<PositionItem> objects) {
            super(context, R.layout.maps_autocomplete_item, objects);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a layout is inflated only when the list offers no view to reuse.
            if(convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.maps_autocomplete_item, null);
            }

            PositionItem positionItem = getItem(position);

            // A null item leaves the row untouched, so a recycled row may still show an earlier
            // item's text.
            if(positionItem == null) {
                return convertView;
            }

            TextView textView = convertView.findViewById(R.id.textView_item_autocompl);
            textView.setText(positionItem.getDescription());

            return convertView;
        }
    }


    public void setOnItemPlaceClickListener(OnItemPlaceClickListener onItemPlaceClickListener) {
        this.onItemPlaceClickListener = onItemPlaceClickListener;
    }

    public void setPlacesClient(PlacesClient placesClient) {
        this.placesClient = placesClient;
    }

    /**
     * From here on, every edit of this view starts a search.
     */
    public void setEditText(TextView editText) {
        this.editText = editText;
        this.editText.addTextChangedListener(textWatcher);

    }

    /**
     * Only onTextChanged acts: each edit sends the whole current text as a new query.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLocations(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Changes the text without starting a search, by detaching the watcher around the change.
     * Requires setEditText first.
     */
    public void setText(CharSequence cs) {
        editText.removeTextChangedListener(textWatcher);
        editText.setText(cs);
        editText.addTextChangedListener(textWatcher);
    }


    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the text view's window token, so setEditText must have been called.
        imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }


    public void showKeyBoard() {

        // Focus moves to the text view first so the soft keyboard has a target to type into.
        this.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Receives the tapped item, with its LatLng set when geocoding found an address.
     */
    public interface OnItemPlaceClickListener {
        void itemPlaceClickListener(PositionItem positionItem);
    }
}
