/*
 * Shows nearby fuel stations on a map and in a list, using the user's location and saved fuel
 * settings to query a remote service in the background. downloadFuelStations starts
 * DownloadFuelStationAsyncTask; its background listener copies the response into listNoFiltered
 * and the shared list, and then onPostExecute refreshes the list and map on the UI thread.
 * Choosing distance or price ordering swaps the list adapter and downloads again, because the
 * ordering is sent to the server. Tapping a row, or confirming a marker's info window, starts
 * navigation from the current location to that station.
 */
package it.pellatec.myangel.auto.components.fuel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.FuelStationExecutor;
import it.pellatec.myangel.api.model.auto.fuel.Fuel;
import it.pellatec.myangel.api.model.auto.fuel.OrderType;
import it.pellatec.myangel.api.request.FuelStationRequest;
import it.pellatec.myangel.api.response.FuelStationResponse;
import it.pellatec.myangel.api.response.generic.PayloadMessagesResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.fuel.component.CircularTextViewCarburanti;
import it.pellatec.myangel.auto.components.fuel.component.FuelChooseView;
import it.pellatec.myangel.auto.components.fuel.model.FuelSettings;
import it.pellatec.myangel.auto.components.fuel.model.FuelStationDTO;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.maps.fragment.PointSearchMapFragmentNew;
import it.pellatec.myangel.graphics.search.GooglePlacesSearchViewNew;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.asynctask.CustomAsyncTask;
import it.pellatec.myangel.utilities.asynctask.ProgressAsyncTask;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.java.BeanUtils;
import it.pellatec.myangel.utilities.java.DefaultValueLinkedHashMap;
import it.pellatec.myangel.utilities.location.MapUtils;
import it.pellatec.myangel.utilities.permission.annotation.ForcePermissions;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@ForcePermissions
public class FuelDistributorsSearchFragment extends PointSearchMapFragmentNew<FuelStationDTO> {

    /**
     * Shared by every adapter to format distances: the pattern keeps at most one fraction digit
     * and drops a trailing zero, and the Italian symbols with an explicit comma separator give
     * "12,3" rather than "12.3".
     */
    private static final DecimalFormat DECIMAL_FORMAT;

    static {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ITALY);
        symbols.setDecimalSeparator(',');
        DECIMAL_FORMAT = new DecimalFormat("###.#", symbols);
    }

    private FuelSettings fuelSettings;
    /**
     * Sent to the server as the sort order and used to pick the adapter and analytics tags; it
     * starts as distance ordering until the user picks one in the chooser.
     */
    private OrderType orderType = OrderType.DISTANZA;
    FuelChooseView fuelChooseView;
    /**
     * Stays true until the user picks an ordering, so the chooser dialog is shown again each time
     * the view is created before that.
     */
    private boolean showInfoDialog = true;

    // Row colours: the first row is highlighted, all others use the default (null key)
    private final Map<Integer, ConfigFuelRow> icons = new DefaultValueLinkedHashMap<Integer, ConfigFuelRow>() {
        {
            put(0, new ConfigFuelRow(R.color.colorButtonGreen,R.color.colorButtonGreen,R.color.colorButtonGreen));
            put(null, new ConfigFuelRow(R.color.colorPrimary, R.color.black, R.color.grigio_chiaro));
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyLocationEnabled(true);
        initSettings();
    }

    /**
     * Loads the persisted settings, or falls back to defaults and saves them at once, so later
     * reads find stored settings instead of raising EmptyDataAction again.
     */
    private void initSettings() {
        try {
            fuelSettings = FuelStationService.getFuelSettings(getContext());
        } catch (EmptyDataAction e) {
            fuelSettings = new FuelSettings();
            FuelStationService.saveFuelSettings(getContext(), fuelSettings);

        }
    }

    /**
     * The markers and the list are emptied before the request starts, so stale stations are not
     * shown while loading or after a failed download.
     */
    private void downloadFuelStations() {
        clearMarkers();
        clearAndAddValue(new ArrayList<FuelStationDTO>());

        try {

            // The execute arguments are positional and must match the casts in doInBackground:
            // location, settings, order type, then the background listener.
            new DownloadFuelStationAsyncTask(getContext()).setOnPostExecuteListener(new CustomAsyncTask.onPostExecuteListener<FuelStationResponse>() {

                // A null result means the request failed in the background, and a generic error
                // dialog is shown; otherwise the data stored by the background listener is pushed
                // to the list and the map.
                @Override
                public void onPostExecute(FuelStationResponse result) {
                    if (result == null){
                        ErrorAlertDialog.createGenericErrorAlert(getContext()).show();
                    }else {
                        updateDataListAndMap();
                    }
                }
            }).execute(getLocationThrow(), fuelSettings, orderType, new DownloadFuelStationAsyncTask.LastStepInBackgroundListener() {
                // Runs on the background thread, before onPostExecute, so the cloned list is
                // already in place when updateDataListAndMap runs.
                @Override
                public void lastStepBackground(Object... object) {
                    FuelStationResponse fuelStationResponse = (FuelStationResponse) object[0];
                    try {
                        // Keeps a copy of the server list as the unfiltered source that
                        // getFilteredList later works from.
                        listNoFiltered = BeanUtils.cloneList(fuelStationResponse.getListaAnagrafiche(), FuelStationDTO.class);
                        clearAndAddValue(listNoFiltered);

                    } catch (IllegalAccessException | java.lang.InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (PermissionsDeniedException e) {
            e.printStackTrace();
            e.showAlert(true);
        } catch (EmptyDataAction emptyDataAction) {
            emptyDataAction.printStackTrace();
        }

    }

    @Override
    protected List<FuelStationDTO> getFilteredList(List<FuelStationDTO> listNoFiltered, LatLng pointselected, int distance) {
        try {
            return BeanUtils.cloneList(listNoFiltered, FuelStationDTO.class, 0, 100);
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            logger.error(e);
            return listNoFiltered;
        }
    }


    @Override
    protected void loadDataInMap() {
        // The first station in the list gets the green marker to match the highlighted first row;
        // with an empty list the get throws and is logged, the loop does not run, and only the
        // zoom is applied.
        clearMarkers();
        try {
            addMarker(listForMap.get(0), R.drawable.ic_marker_green_small_png);
        } catch (IndexOutOfBoundsException e) {
            logger.errorMessage(e);
        }
        for (int i = 1; i < listForMap.size(); i++) {
            addMarker(listForMap.get(i));
        }

        zoomByMarkes(false);
    }

    @Override
    public View onCreateViewMapFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = super.onCreateViewMapFragment(inflater, container, savedInstanceState);
        TagManager.log(getContext(), TagConstants.ASSISTENZA_CARBURANTI);

        // The search bar is hidden and its slot is reused for the fuel-type/order chooser view.
        googlePlacesSearchView.setVisibilitySearchBar(View.GONE);
        fuelChooseView = new FuelChooseView(getContext());
        fuelChooseView.setOnStartClickListener(new View.OnClickListener() {
            // Start button selects distance ordering and marks the dialog as answered so it does
            // not appear again.
            @Override
            public void onClick(View v) {
                showInfoDialog = false;
                orderType = OrderType.DISTANZA;
                sorting();
            }
        });
        fuelChooseView.setOnEndClickListener(new View.OnClickListener() {
            // End button selects price ordering in the same way.
            @Override
            public void onClick(View v) {
                showInfoDialog = false;
                orderType = OrderType.PREZZO;
                sorting();
            }
        });
        googlePlacesSearchView.setView(fuelChooseView);
        View settingsIV = main.findViewById(R.id.fuel_distributors_search_settings_imageview);
        settingsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(), TagConstants.ASSISTENZA_CARBURANTI_IMPOSTAZIONI);
                Intent intent = ContentActivity.getIntent(getContext(), FuelSettingsListFragment.class);
                // Request code 1 is matched in onActivityResult to reload the settings when the
                // settings screen reports a change.
                startActivityForResultByActivity(intent, 1);
            }
        });
        return main;
    }


    @Override
    protected void onItemClick(FuelStationDTO item) {
        super.onItemClick(item);
        startNavigatorTo(item.getLatLng().latitude, item.getLatLng().longitude);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the settings screen with the modify result code triggers a reload;
        // settings are read again first so the new download uses them.
        if (requestCode == 1 && resultCode == FuelSettingsListFragment.RESUT_CODE_MODIFY) {
            initSettings();
            downloadFuelStations();
            logger.debug("Settings changed");
        }
    }

    /**
     * The adapter decides which value is highlighted in each row; downloadFuelStations is then
     * called because the server, not the adapter, sorts the stations by orderType.
     */
    private void sorting() {
        FuelAdapter fuelStationDTOAdapter = null;
        switch (orderType) {

            case PREZZO:
                fuelStationDTOAdapter = new PriceFuelAdapter(listForMap);
                TagManager.log(getContext(), TagConstants.ASSISTENZA_CARBURANTI_PREZZO);
                break;
            case DISTANZA:
                fuelStationDTOAdapter = new DistanceFuelAdapter(listForMap);
                TagManager.log(getContext(), TagConstants.ASSISTENZA_CARBURANTI_DISTANZA);
                break;
        }
        initListView(fuelStationDTOAdapter);
        downloadFuelStations();
    }

    @Override
    protected GooglePlacesSearchViewNew.ItemAdapter newInstanceSearchAdapter() {
        // The first list adapter shows distances; it is replaced by sorting when the user picks an
        // order.
        return new DistanceFuelAdapter(listForMap);
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fuel_distributors_search_layout, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stations are downloaded once permissions are granted; if they are refused the host
        // activity is closed, since the screen needs the location.
        if (hasPermissions()) {
            downloadFuelStations();
        } else {
            getActivity().finish();
        }
    }


    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {

        return new GoogleMap.InfoWindowAdapter() {
            // The info window view and its text views are inflated once and reused for every
            // marker, with only the texts changed per call.
            private final View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_info_window, null);
            private final TextView titolo = (TextView) v.findViewById(R.id.titolo);
            private final TextView indirizzo = (TextView) v.findViewById(R.id.indirizzo);
            private final TextView prezzoDistaza = (TextView) v.findViewById(R.id.distanza_prezzo);

            @Override
            public View getInfoWindow(Marker marker) {
                // Each marker's tag is expected to be the FuelStationDTO it was created from.
                FuelStationDTO dto = (FuelStationDTO) marker.getTag();

                Spannable spannable = new SpannableStringBuilder(dto.getNomeImpianto());
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, dto.getNomeImpianto().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titolo.setText(spannable);
                indirizzo.setText(dto.getIndirizzo());
                // The distance uses the default locale with one decimal, and the price comes from
                // the first entry in the price list, so the station must carry at least one price.
                String distanzaPrezzo = "Distanza " + String.format("%.1f", dto.getDistanza()) + " km - Prezzo " + ((Fuel) dto.getPrezzi().get(0)).getPrezzo() + " €";
                prezzoDistaza.setText(distanzaPrezzo);

                return v;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Returning null here is valid because getInfoWindow already supplies the whole
                // window.
                return null;
            }
        };

    }

    @Override
    public void onInfoWindowClick(final Marker marker) {
        AlertDialog.Builder myAlerBuilder = new AlertDialog.Builder(getContext());
        myAlerBuilder.setMessage("Avviare la navigazione?");
        // The dialog cannot be dismissed by tapping outside, so the user must answer yes or no.
        myAlerBuilder.setCancelable(false);
        myAlerBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming reuses the row-click path, so navigation and analytics behave the
                // same as tapping the list row.
                onItemClick((FuelStationDTO) marker.getTag());
                dialog.cancel();
            }
        });
        myAlerBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = myAlerBuilder.create();
        alertDialog.show();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fuelChooseView is assigned in onCreateViewMapFragment; the chooser opens until the user
        // has made a choice once.
        if (showInfoDialog) {
            fuelChooseView.showDialog();
        }
    }

    /**
     * Uses the current device location as the start point; if the location cannot be obtained the
     * error is printed and no navigation or analytics event happens.
     */
    private void startNavigatorTo(double target_lat, double target_long) {
        try {
            Location l = getLocationThrow();
            MapUtils.startNavigatorWithPath(getContext(), l.getLatitude(), l.getLongitude(), target_lat, target_long);
            // The analytics event records which ordering the user had chosen when starting the
            // route.
            switch (orderType) {

                case PREZZO:
                    TagManager.log(getContext(), TagConstants.ASSISTENZA_CARBURANTI_PREZZO_PERCORSO);
                    break;
                case DISTANZA:
                    TagManager.log(getContext(), TagConstants.ASSISTENZA_CARBURANTI_DISTANZA_PERCORSO);
                    break;
            }
        } catch (PermissionsDeniedException | EmptyDataAction e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, so the task keeps no reference to the fragment; the fragment passes its data through
     * params and receives results through the listeners.
     */
    private static class DownloadFuelStationAsyncTask extends ProgressAsyncTask<Object, Void, FuelStationResponse> {

        private DownloadFuelStationAsyncTask(Context context) {
            super(context);
        }

        // params: user location, fuel settings, order type, listener run on the background thread
        @Override
        protected FuelStationResponse doInBackground(Object... params) {
            FuelStationRequest request = new FuelStationRequest();
            try {

                Location userLocation = (Location) params[0];
                request.setLatitudine(userLocation.getLatitude());
                request.setLongitudine(userLocation.getLongitude());
                FuelSettings fuelSettings = (FuelSettings) params[1];
                request.setRaggio(fuelSettings.getDistance());
                request.setAutostrada(fuelSettings.isAutostrade());
                request.setAltro(fuelSettings.isAltro());
                request.setTipoCarburante(fuelSettings.getFuelType().getFuelType());
                request.setTipoErogazione(fuelSettings.getFuelType().getErogazione());
                OrderType orderType = (OrderType) params[2];
                request.setTipoOrdinamento(orderType);
                // Synchronous network call on the worker thread; the response payload is cast to
                // the fuel station response type.
                PayloadMessagesResponse pmr = (PayloadMessagesResponse) new FuelStationExecutor(getContext())
                        .serviceBody(request).getServiceResponse().getServiceResponse();
                FuelStationResponse fuelStationResponse = (FuelStationResponse) pmr.getPayload();

                // A null listener is allowed; the response is still returned to onPostExecute.
                LastStepInBackgroundListener listener = (LastStepInBackgroundListener) params[3];
                if (listener != null) {
                    listener.lastStepBackground(fuelStationResponse);
                }
                return fuelStationResponse;
            } catch (InternetPermissionDeniedException | StatusResponseException e) {
                logger.error(e);
                return null;
            }
        }

        private interface LastStepInBackgroundListener {
            void lastStepBackground(Object... object);
        }
    }


    private class FuelViewHolder extends RecyclerView.ViewHolder {

        private final CircularTextViewCarburanti iconIV;
        private final TextView titleTV;
        private final TextView subtitleTV;
        private final TextView evidanceTV;

        /**
         * Fonts are applied once when the holder is built, not on each bind.
         */
        private FuelViewHolder(View row) {
            super(row);
            iconIV = (CircularTextViewCarburanti) row.findViewById(R.id.fuel_row_item_icon_imageView);
            titleTV = (TextView) row.findViewById(R.id.fuel_row_item_title_textView);
            titleTV.setTypeface(TextViewMaterialUtil.getBoldRoboto(getContext()));
            subtitleTV = (TextView) row.findViewById(R.id.fuel_row_item_subtitle_textView);
            subtitleTV.setTypeface(TextViewMaterialUtil.getRobotoRegular(getContext()));
            evidanceTV = (TextView) row.findViewById(R.id.fuel_row_item_evidence_textView);
            evidanceTV.setTypeface(TextViewMaterialUtil.getBoldRoboto(getContext()));

        }
    }

    /**
     * Shared row binding for both orderings; subclasses only decide which value goes in the
     * highlighted text view and which goes in the subtitle.
     */
    private abstract class FuelAdapter extends GooglePlacesSearchViewNew.ItemAdapter<FuelViewHolder, FuelStationDTO> {

        private FuelAdapter(List<FuelStationDTO> listForMap) {
            super(listForMap);
        }


        @Override
        public FuelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FuelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.fuel_row_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(FuelViewHolder viewHolder, int position) {
            FuelStationDTO item = getItem(position);
            logger.debug("Adapter list position: {} title: {}", position, item.getTitle());
            // Position 0 gets the green configuration; any other position falls back to the
            // default row colours.
            ConfigFuelRow configFuelRow = icons.get(position);
            viewHolder.iconIV.setColor(configFuelRow.colorCircle);
            // Every row's circle shows the fuel type chosen in settings, not a value from the
            // station itself.
            viewHolder.iconIV.setTextCircle(fuelSettings.getFuelType().getFuelType());

            viewHolder.titleTV.setText(item.getTitle());
            // The row colours are resource ids, resolved here through getResources.
            viewHolder.titleTV.setTextColor(getResources().getColor(configFuelRow.colorTitle));
            viewHolder.subtitleTV.setTextColor(getResources().getColor(configFuelRow.colorSub));
            viewHolder.evidanceTV.setTextColor(getResources().getColor(configFuelRow.colorTitle));

            setValues(viewHolder, position);
        }

        protected abstract void setValues(FuelViewHolder viewHolder, int position);

        /**
         * Below one kilometre the value is turned into metres: 0.4567 becomes 456.7 and gives
         * "456,7m", while 12.34 rounds half up to 12.3 and gives "12,3km", and 2.0 gives "2km". A
         * value such as 0.99996 becomes 999.96 m and rounds to "1000m".
         */
        protected CharSequence getDistanceComplete(double distanza) {
            String um = "km";
            if (distanza < 1) {
                distanza = distanza * 1000;
                um = "m";
            }
            BigDecimal distanzaBD = new BigDecimal(distanza).setScale(1, BigDecimal.ROUND_HALF_UP);
            return DECIMAL_FORMAT.format(distanzaBD) + um;
        }

        protected CharSequence getPriceComplete(double price) {
            // Rounds half up to three decimals and prints with BigDecimal's own format, so 1.6789
            // becomes "1.679€" with a dot rather than the comma used for distances.
            return new BigDecimal(price).setScale(3, BigDecimal.ROUND_HALF_UP) + "€";
        }
    }

    private class DistanceFuelAdapter extends FuelAdapter {

        private DistanceFuelAdapter(List<FuelStationDTO> listForMap) {
            super(listForMap);
        }


        @Override
        protected void setValues(FuelViewHolder viewHolder, int position) {
            FuelStationDTO item = getItem(position);
            viewHolder.evidanceTV.setText(getDistanceComplete(item.getDistance()));
            viewHolder.subtitleTV.setText(getPriceComplete(item.getFirstPrice()));
        }
    }

    private class PriceFuelAdapter extends FuelAdapter {

        private PriceFuelAdapter(List<FuelStationDTO> listForMap) {
            super(listForMap);
        }


        @Override
        protected void setValues(FuelViewHolder viewHolder, int position) {
            FuelStationDTO item = getItem(position);
            viewHolder.evidanceTV.setText(getPriceComplete(item.getFirstPrice()));
            viewHolder.subtitleTV.setText(getDistanceComplete(item.getDistance()));
        }
    }

    /**
     * Holds colour resource ids for one row style: the circle id is passed to the icon view as is,
     * and the title and subtitle ids are resolved to colours during binding.
     */
    private static class ConfigFuelRow {
        private int colorCircle;
        private int colorTitle;
        private int colorSub;

        private ConfigFuelRow(int colorCircle, int colorTitle, int colorSub) {
            this.colorCircle = colorCircle;
            this.colorTitle = colorTitle;
            this.colorSub = colorSub;
        }
    }

    @Override
    protected String getGoogleApiKey() {
        return "YOUR_GOOGLE_API_KEY";
    }

    /**
     * Used for every station marker except the first, which gets the green icon in loadDataInMap.
     */
    @Override
    public int getDefaultMarkerIcon() {
        return R.drawable.default_map_marker_small_png;
    }

    @Override
    protected int getCurrentPositionIconMarker() {
        return R.drawable.ico_current_position_findmycar;
    }

    /**
     * Ids of views inside the layout inflated by createContentView.
     */
    @Override
    protected int getIdMapFragment() {
        return R.id.fuel_distributors_search_map;
    }

    @Override
    protected int getIdMyLocationView() {
        return R.id.fuel_distributors_search_current_position_imageview;
    }

}
