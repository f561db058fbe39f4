/*
 * Runs a live search for one car and shows the result on a map. The AutoModel comes from the
 * fragment arguments. onCreateViewMapFragment shows the "searching" text, cancels any running
 * search and starts a new one through SearchCarManager. Each status it reports goes to
 * onSearchStatus, which moves the progress bar, shows "not found" with an optional alert, or
 * stores the car position and reveals the Vai button. The map and the search result can arrive in
 * either order. So both onMapLoaded and the SUCCESS case call showCar, which draws the marker once
 * both are ready. onDestroy cancels the search again.
 */
package it.pellatec.myangel.auto.components.findmycar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.FindMyCarResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.maps.MyAngelAutoMapFragment;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.location.MapUtils;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Live search of a car with find my car: asks the car's box for a new position and polls it
 * (SearchCarManager), showing the progress, then the position found on the map and when it was
 * taken. "Vai" starts the navigator towards the car.
 */
public class FindMyCarFragment extends MyAngelAutoMapFragment {

    /**
     * Renders the time of the position as day/month/year followed by hours:minutes on a 24-hour
     * clock.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALIAN);

    private AutoModel autoModel;
    private ProgressBar progressBar;
    private TextView statusText;
    private View vaiButton;
    /**
     * Stays null until a SUCCESS status arrives; showCar and the Vai click both read it.
     */
    private LatLng carPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put the AutoModel in the arguments under the key
        // AutoModel.class.getSimpleName(); its plate is used for the status text and the marker
        // title.
        autoModel = (AutoModel) getArguments().getSerializable(AutoModel.class.getSimpleName());
        setMyLocationEnabled(true);
    }

    @Override
    public View onCreateViewMapFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_my_car_layout, container, false);
        progressBar = view.findViewById(R.id.find_my_car_progressbar);
        statusText = view.findViewById(R.id.find_my_car_status_textview);
        vaiButton = view.findViewById(R.id.find_my_car_vai_button);
        vaiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.MYCAR_FIND_MY_CAR_VAI);
                // Uses the position stored by the SUCCESS case to start navigation towards the
                // car.
                MapUtils.startNavigator(getContext(), carPosition.latitude, carPosition.longitude);
            }
        });
        // The plate fills the placeholder of the "searching" string.
        statusText.setText(getString(R.string.mycar_find_my_car_searching, autoModel.getTarga()));
        // A new screen always starts a new search, so the search reports to this screen.
        SearchCarManager.interruptSearch();
        // The anonymous listener only forwards each SearchResponse, so all status handling lives
        // in onSearchStatus.
        SearchCarManager.start(getContext(), autoModel, new SearchCarAsyncTask.OnStatusTaskListener() {
            @Override
            public void onStatusTask(SearchCarAsyncTask.SearchResponse searchResponse) {
                onSearchStatus(searchResponse);
            }
        });
        return view;
    }

    /**
     * Updates can arrive after the fragment has left its activity; with no context, nothing is
     * touched, which also avoids getString and the alert dialogs.
     */
    private void onSearchStatus(SearchCarAsyncTask.SearchResponse response) {
        if (getContext() == null) {
            return;
        }
        switch (response.getStatus()) {
            case PROGRESS:
                // The value is passed to the bar as given, so its meaning depends on the bar's
                // maximum set in the layout.
                progressBar.setProgress(response.getProgress());
                break;
            case SUCCESS:
                FindMyCarResponse position = response.getFindMyCarResponse();
                progressBar.setVisibility(View.GONE);
                carPosition = new LatLng(position.getLatitude(), position.getLongitude());
                // With no date the plain "found" text is shown; otherwise the date is formatted
                // with DATE_FORMAT and put into the "found at" string.
                statusText.setText(position.getDate() == null ? getString(R.string.mycar_find_my_car_found)
                        : getString(R.string.mycar_find_my_car_found_at, DATE_FORMAT.format(position.getDate())));
                vaiButton.setVisibility(View.VISIBLE);
                // If the map is not loaded yet this draws nothing, and onMapLoaded draws the car
                // later.
                showCar();
                break;
            case EMPTY:
                progressBar.setVisibility(View.GONE);
                statusText.setText(R.string.mycar_find_my_car_not_found);
                break;
            // ERROR shows the same "not found" text as EMPTY, plus an alert.
            case ERROR:
                progressBar.setVisibility(View.GONE);
                statusText.setText(R.string.mycar_find_my_car_not_found);
                Exception e = response.getException();
                // The exception's own message is shown when there is one; otherwise a generic
                // "service not available" alert is used.
                if (e != null && e.getMessage() != null) {
                    ErrorAlertDialog.createSimpleAlert(getContext(), e.getMessage()).show();
                } else {
                    ErrorAlertDialog.createServiceNotAvailableAlert(getContext()).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws only when both a position exists and the map is ready. It clears earlier markers, so a
     * repeat call leaves a single marker titled with the plate.
     */
    private void showCar() {
        if (carPosition != null && isMapLoaded()) {
            clearMarkers();
            addMarker(carPosition, autoModel.getTarga());
            zoomByMarkes(false);
        }
    }

    @Override
    protected boolean onMapLoaded(GoogleMap googleMap) {
        // The base class handles the map first; its result is returned unchanged after the car is
        // drawn.
        boolean result = super.onMapLoaded(googleMap);
        showCar();
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the search started in onCreateViewMapFragment when the screen is destroyed.
        SearchCarManager.interruptSearch();
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.showBackButton();
        toolbar.setTitleText(R.string.FindMyCar);
    }

    @Override
    protected int getIdMapFragment() {
        return R.id.find_my_car_map;
    }

    @Override
    protected int getIdMyLocationView() {
        return R.id.find_my_car_current_position_imageview;
    }
}
