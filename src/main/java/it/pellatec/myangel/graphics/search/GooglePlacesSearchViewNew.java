/*
 * A search widget that inflates a layout holding an edit text and a recycler list. Each text
 * change sends the whole text as a Places autocomplete query and shows the predictions in a
 * PlacesAdapter. Tapping a prediction copies its description into the field, geocodes it to a
 * LatLng, hands it to the place listener and empties the list. A caller can instead install its
 * own ItemAdapter, whose taps pass the raw list element to the generic listener. Adapter and click
 * listener are always swapped together, and setText and clearText detach the text watcher so text
 * set from code starts no query.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.editText.CustomizableEditText;
import it.pellatec.myangel.graphics.maps.fragment.PositionItem;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GooglePlacesSearchViewNew extends ConstraintLayout {

    private CustomizableEditText editText;
    private CustomRecyclerView listView;

    protected static final Logger logger = Logger.getIntance(GooglePlacesSearchViewNew.class);
    /**
     * Pixel size of the square bounds given to the start icon in setLeftEditTextIcon.
     */
    private   static final int BOUND_ICON = 60;
    /**
     * Pixel size of the square bounds given to the clear icon placed at the end of the field.
     */
    private   static final int BOUNDS_ICON_END = 60;
    private OnItemPlaceClickListener onItemPlaceClickListener;
    private OnItemClickListener<Object> onItemClickListener;

    private PlacesClient placesClient;
    private LatLngBounds bounds = new LatLngBounds(new LatLng(35.493333, 12.186252), new LatLng(47.091975, 12.605833));
    /**
     * Built once, when the view is created, from the bounds value at that moment; updateLocations
     * reuses it and replaces only the query text before each build.
     */
    private final FindAutocompletePredictionsRequest.Builder requestBuilder = PlacesUtils.createDefaultRequestBuilder(bounds, TypeFilter.ADDRESS);

    public GooglePlacesSearchViewNew(Context context) {
        this(context, null);
    }

    public GooglePlacesSearchViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GooglePlacesSearchViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.google_places_search_layout_new, this);
        editText = findViewById(R.id.google_places_search_layout_editText);
        listView = findViewById(R.id.google_places_search_layout_listView);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setNestedScrollingEnabled(false); //x fare vedere tutta la lista
        // The place click listener is the starting one, so the list behaves as a prediction list
        // until setAdapter installs a caller adapter with the generic listener.
        listView.setOnItemClickListener(onItemPlaceDefaultClickListener);
    }
    /**
     * Only the VISIBLE case adds the clear icon and the watcher; other values just hide the field.
     * Removing the watcher before adding it keeps repeated calls from registering it twice. The
     * clear tap calls setText(null) with the watcher attached, so it also sends an empty query.
     */
    public void setVisibilitySearchBar(int visibility){
        editText.setVisibility(visibility);
        if(visibility == View.VISIBLE) {
            Drawable imgX = getResources().getDrawable(R.mipmap.x_piccola_border);
            imgX.setBounds(0, 0, BOUNDS_ICON_END, BOUNDS_ICON_END);
            editText.setCompoundDrawablesRelative(null, null, imgX, null);
            editText.removeTextChangedListener(textWatcher);
            editText.addTextChangedListener(textWatcher);
            editText.setOnDrawableClickListener(new CustomizableEditText.DrawableClickListener() {
                @Override
                public void onDrawableClick(final Drawable target, final DrawablePosition position) {
                    editText.setText(null);
                }
            });
        }
    }
    /**
     * Uses the edit text's window token, so it only works while the field is attached to a window.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    public void showKeyBoard() {
        // Focus is requested first so the input method has a focused view to attach to.
        editText.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { updateLocations(s.toString()); }

        @Override public void afterTextChanged(Editable s) { }
    };

    /**
     * The request is built from the shared requestBuilder with this query. The callback copies the
     * result into a new ArrayList and installs a fresh PlacesAdapter through setAdapterInternal,
     * which also restores the place click listener.
     */
    public void updateLocations(String query) {
        logger.debug("getLocations");
        PlacesUtils.findAutocompletePredictions(placesClient, requestBuilder.setQuery(query).build(), null, new Function1<List<? extends PositionItem>, Unit>() {
            @Override
            public Unit invoke(List<? extends PositionItem> positionItems) {
                setAdapterInternal(new PlacesAdapter(new ArrayList<>(positionItems)));
                return null;
            }
        });
    }

    /**
     * Pairs the caller's adapter with the generic listener, which reads the adapter's sourceList
     * directly.
     */
    public void setAdapter(ItemAdapter adapter){
        changeAdapter(adapter, onItemDefaultClickListener);
    }
    public void setView (View view){
        ((ViewGroup) findViewById(R.id.google_places_search_layout_framelayout)).addView(view);
    }
    public void setScrollableView (View view){
        ((ViewGroup) findViewById(R.id.google_places_search_layout_nsv_framelayout)).addView(view);
    }
    private void setAdapterInternal(RecyclerView.Adapter adapter){
        changeAdapter(adapter, onItemPlaceDefaultClickListener);
    }
    /**
     * Both are set in one place because each listener casts the current adapter to its own type:
     * the place listener to PlacesAdapter, the generic one to ItemAdapter.
     */
    private void changeAdapter(RecyclerView.Adapter adapter, CustomRecyclerView.OnItemClickListener listItemClickListener) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listItemClickListener);
    }
    public void setOnEditTextClickListener(OnClickListener listener) {
        editText.setOnClickListener(listener);
    }
    public void setOnItemPlaceClickListener(OnItemPlaceClickListener onItemClickListener) {
        this.onItemPlaceClickListener = onItemClickListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setPlacesClient(PlacesClient placesClient) {
        this.placesClient = placesClient;
    }
    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }
    /**
     * Replaces only the start drawable and keeps the other three. Any failure, such as an unknown
     * resource id, is logged and the field stays as it was.
     */
    public void setLeftEditTextIcon(int drawableId) {
        try {
            Drawable flag_it = getResources().getDrawable(drawableId);
            flag_it.setBounds(0, 0, BOUND_ICON, BOUND_ICON);
            Drawable[] drawables = editText.getCompoundDrawablesRelative();
            editText.setCompoundDrawablesRelative(flag_it, drawables[1], drawables[2], drawables[3]);
        } catch(Exception e) {
            logger.error(e);
        }
    }
    public void setLeftEditTextIcon(Drawable drawable) {
        try {
            drawable.setBounds(0, 0, BOUND_ICON, BOUND_ICON);
            Drawable[] drawables = editText.getCompoundDrawablesRelative();
            editText.setCompoundDrawablesRelative(drawable, drawables[1], drawables[2], drawables[3]);
        } catch(Exception e) {
            logger.error(e);
        }
    }
    public void clearText() {
        // The watcher is removed so clearing from code does not send an empty query. Adding it
        // back afterwards attaches it even if it was never attached before.
        editText.removeTextChangedListener(textWatcher);
        editText.setText("");
        editText.addTextChangedListener(textWatcher);
    }
    public void setText(CharSequence s) {
        editText.removeTextChangedListener(textWatcher);
        editText.setText(s);
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Each row shows the prediction's description. A null item leaves the row's text unchanged.
     */
    protected class PlacesAdapter extends ItemAdapter<PlacesViewHolder, PositionItem> {

        protected PlacesAdapter(List<PositionItem> sourceList) {
            super(sourceList);
        }

        @Override
        public PlacesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlacesViewHolder();
        }

        @Override
        public void onBindViewHolder(PlacesViewHolder holder, int position) {
            final PositionItem item = getItem(position);
            if(item != null) {
                holder.textViewDesc.setText(item.getDescription());
            }
        }
    }
    private class PlacesViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewDesc;

        public PlacesViewHolder() {
            // Inflated with a null parent, so the row root gets no layout params from its parent.
            super(LayoutInflater.from(getContext()).inflate(R.layout.maps_autocomplete_item, null));
            textViewDesc = itemView.findViewById(R.id.textView_item_autocompl);
        }
    }
    private CustomRecyclerView.OnItemClickListener onItemPlaceDefaultClickListener = new CustomRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(CustomRecyclerView recyclerView, View itemView, int position) {
            // Trace: the tapped item's description goes into the field through setText, so no new
            // query starts. The description is then geocoded synchronously with the Italian locale
            // for up to 5 results, and only the first result's coordinates are stored on the item.
            // The listener runs only if a result exists and a listener is set. On IOException it
            // runs with the item's LatLng left unchanged. In every case the list ends empty.
            PositionItem item = ((PlacesAdapter) listView.getCustomAdapter()).getItem(position);
            logger.debug("Position item 2 selected -> {}", item);
            setText(item.getDescription());
            Geocoder geocoder = new Geocoder(getContext(), Locale.ITALIAN);
            try {
                List<Address> address = geocoder.getFromLocationName(item.getDescription(), 5);
                if(CollectionUtils.isNotEmpty(address) && (onItemPlaceClickListener != null)) {
                    Address singleAddress = address.get(0);
                    item.setLatLng(new LatLng(singleAddress.getLatitude(),singleAddress.getLongitude()));
                    invokeOnItemPlaceClickListener(item);
                }
            } catch (IOException e) {
                logger.error(e);
                invokeOnItemPlaceClickListener(item);
            }
            setAdapterInternal(new PlacesAdapter(new ArrayList<>()));
        }
    };
    private CustomRecyclerView.OnItemClickListener onItemDefaultClickListener = new CustomRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(CustomRecyclerView recyclerView, View itemView, int position) {
            // sourceList is read directly, which the outer class can do with the nested class's
            // private field. The element is passed through untyped.
            Object object = ((ItemAdapter) listView.getCustomAdapter()).sourceList.get(position);
            if(onItemClickListener != null) { onItemClickListener.itemClickListener(object); }
        }
    };
    public CustomizableEditText getEditText() { return editText; }

    private void invokeOnItemPlaceClickListener(PositionItem positionItem) {
        if(onItemPlaceClickListener != null) { onItemPlaceClickListener.itemPlaceClickListener(positionItem); }
    }
    /**
     * Holds the caller's list by reference, and the item count is its size, so changes to that
     * list show after notifyDataSetChanged. Subclasses provide view creation and binding.
     */
    public abstract static class ItemAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

        private final List<T> sourceList;

        protected ItemAdapter(List<T> sourceList) {
            this.sourceList = sourceList;
        }

        public T getItem(int position) { return sourceList.get(position); }

        @Override
        public int getItemCount() { return sourceList.size(); }
    }

    public interface OnItemPlaceClickListener {
        void itemPlaceClickListener(PositionItem positionItem);
    }

    public interface OnItemClickListener <T> {
        void itemClickListener(T item);
    }
    public void notifyDataSetChanged(){
        // Does nothing when no adapter has been set yet.
        if(listView.getAdapter() != null) listView.getAdapter().notifyDataSetChanged();
    }

}
