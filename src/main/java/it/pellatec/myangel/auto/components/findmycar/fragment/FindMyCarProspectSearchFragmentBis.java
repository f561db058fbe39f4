/*
 * Lets the user pick and save a location for the AutoModel passed in the fragment arguments, on a
 * map with a Google Places address search. The layout has two modes. In read mode a read-only
 * address field is shown over the map. Tapping that field switches to search mode, which shows a
 * Places search field and its suggestion list. Picking a suggestion returns to read mode, moves
 * the marker and writes the coordinates and address into the model. When the map loads it shows
 * the stored position or, if that is invalid, fills the model from the user's current position.
 * The footer button saves the model for the current user and finishes the activity once the
 * confirmation dialog is dismissed.
 */
package it.pellatec.myangel.auto.components.findmycar.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.snackbar.Snackbar;

import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.editText.SearchEditText;
import it.pellatec.myangel.auto.core.component.maps.MyAngelAutoMapFragment;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.google.GooglePlacesListView;
import it.pellatec.myangel.auto.core.service.MyAngelAutoSharedPrefService;
import it.pellatec.myangel.graphics.maps.fragment.PositionItem;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.alert.InfoAlertDialog;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;
import it.pellatec.myangel.utilities.exception.AndroidAlertException;
import it.pellatec.myangel.utilities.location.GoogleApiUtils;
import it.pellatec.myangel.utilities.location.MapUtils;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lets the user choose the position of a prospect car on the map,
 * searching addresses through Google Places, and saves it locally.
 */
public class FindMyCarProspectSearchFragmentBis extends MyAngelAutoMapFragment {

    /**
     * Model edited by the place picker and by onMapLoaded and saved by the footer button;
     * onMapLoaded creates a new one when it is null and a current position marker exists.
     */
    private AutoModel prospectAutoModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the window gains focus, so it only opens after the
        // user moves into the search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The caller must store the model under the key equal to the simple class name,
        // "AutoModel".
        this.prospectAutoModel = (AutoModel) getArguments().getSerializable(AutoModel.class.getSimpleName());
        setMyLocationEnabled(true);
    }

    /**
     * Read-mode address field; its text is set from the saved address, from a picked place or from
     * the reverse-geocoded current position.
     */
    private SearchEditText editText;

    @Override
    public View onCreateViewMapFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewRead and googleSearchLayout are the two modes; the listeners below toggle their
        // visibility as a pair.
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.find_my_car_prospect_search_layout_bis, container, false);
        final View viewRead = view.findViewById(R.id.find_my_car_prospect_viewRead);
        final View googleSearchLayout = view.findViewById(R.id.find_my_car_prospect_google_search_ll);
        this.editText = view.findViewById(R.id.find_my_car_prospect_search_editText);
        this.editText.setLeftEditTextIcon(getDefaultMarkerIcon());
        // A tap on the inner edit text only logs an analytics event; the switch to search mode is
        // handled by the listener on the outer field further down.
        this.editText.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.MYCAR_TROVACARROZZERIA_CERCA);
            }
        });
        final SearchEditText searchEditTextGooglePlaces = view.findViewById(R.id.find_my_car_prospect_google_search_editText);
        final GooglePlacesListView googlePlacesListView = (GooglePlacesListView) view.findViewById(R.id.find_my_car_prospect_google_search_listView);
        searchEditTextGooglePlaces.setLeftEditTextIcon(getDefaultMarkerIcon());
        // Seeds the suggestion list with five empty rows before any query is typed.
        googlePlacesListView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>() {
            {
                add("");
                add("");
                add("");
                add("");
                add("");
            }
        }));
        // The list view queries Places with a client built from the API key, reading input from
        // the search edit text attached on the next line.
        googlePlacesListView.setPlacesClient(MapUtils.createAndInitializePlacesClient(getContext(), getGoogleApiKey()));
        googlePlacesListView.setEditText(searchEditTextGooglePlaces.getEditText());
        googlePlacesListView.setOnItemPlaceClickListener(new GooglePlacesListView.OnItemPlaceClickListener() {
            @Override
            public void itemPlaceClickListener(PositionItem event) {
                // Read mode is restored and the old markers are removed before the coordinates are
                // checked, so a place without coordinates leaves the map empty and the model
                // unchanged, and a snackbar is shown.
                viewRead.setVisibility(View.VISIBLE);
                searchEditTextGooglePlaces.clearFocus();
                googleSearchLayout.setVisibility(View.GONE);
                clearMarkers();
                LatLng latLng = event.getLatLng();
                if (latLng != null) {
                    addMarker(latLng);
                    // The model's coordinates and address are updated together, so the footer
                    // button later saves exactly the picked place.
                    zoomByMarkes(false);
                    editText.setText(event.getDescription());
                    prospectAutoModel.setLatitude(latLng.latitude);
                    prospectAutoModel.setLongitude(latLng.longitude);
                    prospectAutoModel.setAddress(event.getDescription());
                } else
                    Snackbar.make(view, "Dati non validi. Riprovare", Snackbar.LENGTH_SHORT).show();
            }
        });
        final Utente utente = MyAngelApiService.getUser(getContext());
        // Shows the previously saved address until the map has loaded.
        if (prospectAutoModel != null)
            this.editText.setText(prospectAutoModel.getAddress());
        this.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusing the Places field while showing its layout starts search mode.
                viewRead.setVisibility(View.GONE);
                searchEditTextGooglePlaces.requestFocus();
                googleSearchLayout.setVisibility(View.VISIBLE);
            }
        });
        View button = view.findViewById(R.id.fmcra_footer_set_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.MYCAR_FIND_MY_CAR_IMPOSTA_NUOVA_POSIZIONE_IMPOSTA);
                // A model whose coordinates fail the MapUtils range checks is not saved; an error
                // dialog reports that no position has been selected.
                if (MapUtils.isLatitudeCorrect(prospectAutoModel.getLatitude()) && MapUtils.isLongitudeCorrect(prospectAutoModel.getLongitude())) {
                    try {
                        // Saved synchronously, keyed by the current user's id; if the save throws
                        // AndroidAlertException, that exception's own alert is shown and the
                        // success dialog is skipped.
                        MyAngelAutoSharedPrefService.saveLocalAutoModelSynchronously(getContext(), utente.getUserId(), prospectAutoModel);
                        MyAngelSimpleDialog alert = InfoAlertDialog.createDefaultAlertDialog(getContext(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissing the confirmation closes the whole host activity, not
                                // only this fragment.
                                getActivity().finish();
                            }
                        }, TagConstants.MYCAR_FIND_MY_CAR_IMPOSTA_NUOVA_POSIZIONE_IMPOSTA_CHIUDI);
                        SpannableStringBuilder s = new SpannableStringBuilder(getResources().getString(R.string.positionSavedCorrectly));
                        // Makes the whole message bold by spanning from 0 to its length.
                        s.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        alert.setMessage(s);
                        alert.setIcon(R.drawable.ic_ok);
                        alert.setButtonMessage("Chiudi");
                        alert.show();
                    } catch (AndroidAlertException e) {
                        e.showAlert();
                    }
                } else
                    ErrorAlertDialog.createSimpleAlert(getContext(), "Nessuna posizione selezionata").show();
            }
        });
        return view;
    }

    @Override
    protected boolean onMapLoaded(GoogleMap googleMap) {
        // Returns true after centring on a valid stored position; otherwise the result of the
        // superclass handler is returned.
        if (prospectAutoModel != null && MapUtils.isLatitudeCorrect(prospectAutoModel.getLatitude()) &&
                MapUtils.isLongitudeCorrect(prospectAutoModel.getLongitude())) {
            addMarker(new LatLng(prospectAutoModel.getLatitude(), prospectAutoModel.getLongitude()));
            zoomByMarkes(false);
            return true;
        } else {
            // No valid saved position: fall back to the current user position
            Marker markerMyPosition = getMarkerMyPosition();
            if (markerMyPosition != null) {
                LatLng latLng = markerMyPosition.getPosition();
                // The fallback only runs when the base fragment already has a current position
                // marker; otherwise the model keeps its invalid coordinates.
                if (prospectAutoModel == null)
                    prospectAutoModel = new AutoModel();
                prospectAutoModel.setLatitude(latLng.latitude);
                prospectAutoModel.setLongitude(latLng.longitude);
                try {
                    // Reverse geocoding can fail with IOException; the error is only printed, so
                    // the new coordinates stay in the model with the previous address.
                    String address = GoogleApiUtils.getAddress(getContext(), latLng);
                    prospectAutoModel.setAddress(address);
                    editText.setText(address);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return super.onMapLoaded(googleMap);
        }
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        // Removes the toolbar logo that the superclass set up.
        toolbar.setLogo(null);
    }

    @Override
    protected int getIdMapFragment() {
        // Id of the map container in the layout inflated above.
        return R.id.find_my_car_prospect_map;
    }

    @Override
    protected int getIdMyLocationView() {
        return R.id.find_my_car_position_imageview;
    }

}
