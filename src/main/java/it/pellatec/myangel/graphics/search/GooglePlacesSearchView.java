/*
 * A search box with a result list below it, for address autocomplete. Every text change sends a
 * Places autocomplete request built from the shared request builder and the injected PlacesClient.
 * The results fill a fresh PlacesAdapter in the list. Tapping a result copies its description into
 * the box with the watcher detached, geocodes that text to a LatLng and hands the item to the
 * place listener. setAdapter swaps in a caller's list with a generic click listener until the next
 * autocomplete result puts the place adapter back.
 */
package it.pellatec.myangel.graphics.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.editText.CustomizableEditText;
import it.pellatec.myangel.graphics.maps.fragment.PositionItem;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GooglePlacesSearchView extends ConstraintLayout {

    /**
     * Pixel sizes passed to Drawable.setBounds: BOUND_ICON for the start icon, BOUNDS_ICON_END for
     * the clear icon.
     */
    private static final int BOUND_ICON = 60;
    private static final int BOUNDS_ICON_END = 60;

    protected static final Logger logger = Logger.getIntance(GooglePlacesSearchView.class);

    private CustomizableEditText editText;
    private ListView listView;

    private OnItemPlaceClickListener onItemPlaceClickListener;

    private OnItemClickListener<Object> onItemClickListener;

    private LatLngBounds bounds =  new LatLngBounds(new LatLng(35.493333, 12.186252), new LatLng(47.091975, 12.605833));

    private PlacesClient placesClient;

    /**
     * Field initializers run in order, so this builder is created from the bounds value above
     * during construction; updateLocations reuses it for every query.
     */
    private final FindAutocompletePredictionsRequest.Builder requestBuilder =
            PlacesUtils.createDefaultRequestBuilder(this.bounds, TypeFilter.ADDRESS );

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Fires for programmatic edits too, which is why setText calls that must not trigger a
            // search detach the watcher first.
            updateLocations(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private AdapterView.OnItemClickListener onItemPlaceDefaultClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            GooglePlacesSearchView.this.editText.removeTextChangedListener(textWatcher);
            // Assumes the list shows PositionItem rows, as PlacesAdapter does, since this listener
            // is only installed by init and setAdapterInternal.
            final PositionItem item = (PositionItem) listView.getAdapter().getItem(position);

            logger.debug("Position item 2 selected -> {}", item );

            GooglePlacesSearchView.this.editText.setText(item.getDescription());

            // utilizzo geocoder per avere la lat lng
            Geocoder geocoder = new Geocoder(getContext(), Locale.ITALIAN);
            List<Address> addresses = null;
            try {
                // Asks for up to five matches but only the first is used. An empty result means
                // the listener is not called, while an IOException still delivers the item without
                // coordinates.
                addresses = geocoder.getFromLocationName(item.getDescription(), 5);

                if (CollectionUtils.isNotEmpty(addresses) && onItemPlaceClickListener != null) {

                    Address address = addresses.get(0);

                    item.setLatLng(new LatLng(address.getLatitude(), address.getLongitude()));
                    invokeOnItemPlaceClickListener(item);
                }
            } catch (IOException e) {

                logger.error(e);
                invokeOnItemPlaceClickListener(item);
            }

            // Reattached here so later typing searches again.
            GooglePlacesSearchView.this.editText.addTextChangedListener(textWatcher);

        }
    };

    /**
     * Installed by setAdapter for caller-supplied adapters; it passes the raw list item to
     * onItemClickListener without geocoding.
     */
    private AdapterView.OnItemClickListener onItemDefaultClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            final Object obj = listView.getAdapter().getItem(position);

            if (onItemClickListener != null ) {

                onItemClickListener.itemPlaceClickListener(obj);
            }

        }
    };

    public GooglePlacesSearchView(Context context) {
        this(context, null);

    }

    public GooglePlacesSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so init runs exactly once per instance.
     */
    public GooglePlacesSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // The layout is inflated into this view, so the findViewById lookups below must come after
        // it.
        inflate(getContext(), R.layout.google_places_search_layout, this);

        editText = (CustomizableEditText) findViewById(R.id.google_places_search_layout_editText);
        listView = (ListView) findViewById(R.id.google_places_search_layout_listView);

        Drawable cancelDrawable = getResources().getDrawable(R.mipmap.x_piccola_border);
        cancelDrawable.setBounds(0, 0, BOUNDS_ICON_END, BOUNDS_ICON_END);

        editText.setCompoundDrawablesRelative(null, null, cancelDrawable, null);
        editText.addTextChangedListener(textWatcher);
        // The watcher stays attached, so tapping the clear icon also fires onTextChanged and a new
        // updateLocations call.
        editText.setOnDrawableClickListener(new CustomizableEditText.DrawableClickListener() {
            @Override
            public void onDrawableClick(Drawable target, DrawablePosition drawablePosition) {
                editText.setText(null);
            }
        });
        listView.setOnItemClickListener(onItemPlaceDefaultClickListener);
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showKeyBoard() {

        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * Needs setPlacesClient first. Because the request builder is shared, each query overwrites
     * the previous one's text before building the request. The callback replaces the whole list
     * adapter with the new predictions.
     */
    public void updateLocations(String textChange) {

        logger.debug("getLocations");

        final FindAutocompletePredictionsRequest request =
                requestBuilder.setQuery(textChange).build();

        PlacesUtils.findAutocompletePredictions(placesClient, request, null, new Function1<List<? extends PositionItem>, Unit>() {
            @Override
            public Unit invoke(final List<? extends PositionItem> list) {

                // The callback's List<? extends PositionItem> is copied into a new ArrayList
                // because PlacesAdapter expects List<PositionItem>.
                PlacesAdapter placesAdapter = new PlacesAdapter(getContext(), new ArrayList< >(list));
                setAdapterInternal(placesAdapter);

                return null;
            }
        });
    }

    /**
     * Also switches item clicks to the generic listener, which stays until the next autocomplete
     * result calls setAdapterInternal.
     */
    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemDefaultClickListener);
    }

    /**
     * Pairs the place adapter with the geocoding click listener, so the two always change
     * together.
     */
    private void setAdapterInternal(ListAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemPlaceDefaultClickListener);
    }

    public void setOnEditTextClickListener(OnClickListener onClickListener) {

        editText.setOnClickListener(onClickListener);
    }

    public void setOnItemPlaceClickListener(OnItemPlaceClickListener onItemPlaceClickListener) {
        this.onItemPlaceClickListener = onItemPlaceClickListener;
    }

    public void setOnItemClickListtenr(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setPlacesClient(PlacesClient placesClient) {
        this.placesClient = placesClient;
    }

    /**
     * Only this field changes; the request builder was already built from the initial bounds.
     */
    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    /**
     * getCompoundDrawablesRelative returns start, top, end and bottom, so indices 1 to 3 keep the
     * existing drawables, including the clear icon. Errors such as an unknown id are logged, not
     * thrown.
     */
    public void setLeftEditTextIcon(int id) {

        try {
            Drawable drawable = getResources().getDrawable(id);
            drawable.setBounds(0, 0, BOUND_ICON, BOUND_ICON);

            Drawable end[] = editText.getCompoundDrawablesRelative();
            editText.setCompoundDrawablesRelative(drawable, end[1], end[2], end[3]);
        } catch (Exception e) {
            logger.error(e);
        }
    }

    public void setLeftEditTextIcon(Drawable drawable) {
        try {
            drawable.setBounds(0, 0, BOUND_ICON, BOUND_ICON);

            Drawable end[] = editText.getCompoundDrawablesRelative();
            editText.setCompoundDrawablesRelative(drawable, end[1], end[2], end[3]);
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Unlike the clear icon, this empties the box without starting a search.
     */
    public void clearText() {

        editText.removeTextChangedListener(textWatcher);
        editText.setText("");
        editText.addTextChangedListener(textWatcher);
    }

    private void invokeOnItemPlaceClickListener(PositionItem item) {

        if ( onItemPlaceClickListener != null) {
            onItemPlaceClickListener.itemPlaceClickListener(item);
        }
    }

    protected class PlacesAdapter extends ArrayAdapter<PositionItem> {

        public PlacesAdapter(Context context, List<PositionItem> list) {
            super(context, R.layout.maps_autocomplete_item, list );
        }

        /**
         * Reuses convertView when one is given and writes only the description text; a null item
         * leaves the row's text as it was.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.maps_autocomplete_item, null);
            }

            PositionItem item = getItem(position);

            if (item != null) {

                TextView textView = convertView.findViewById(R.id.textView_item_autocompl);
                textView.setText(item.getDescription());
            }

            return convertView;
        }
    }


    public interface OnItemPlaceClickListener {
        void itemPlaceClickListener(PositionItem placeItem);
    }

    public interface OnItemClickListener<T> {
        void itemPlaceClickListener(T object);
    }
}
