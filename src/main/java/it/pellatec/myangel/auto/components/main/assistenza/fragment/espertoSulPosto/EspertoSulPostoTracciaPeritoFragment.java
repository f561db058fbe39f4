/*
 * Shows the expert on a map while they travel to the user, and the estimated time until they
 * arrive. onCreate reads the user's position from shared storage. Each update passed to
 * onPeritoUpdate fills the texts from the first position in the response and marks the expert on
 * the map. A driving route is requested once both the expert's position and the map exist,
 * whichever comes last, and it is drawn as one polyline that replaces the previous route. A failed
 * response stops the search service and replaces this screen with the request screen.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.espertoSulPosto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import it.pellatec.myangel.api.response.espertosulposto.EspertoSulPostoMarkerModel;
import it.pellatec.myangel.api.response.espertosulposto.EspertoSulPostoResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.crypt.MyAAutoSecureSourcePreferences;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.location.GoogleApiUtils;
import it.pellatec.myangel.utilities.location.MapPathCalculator;
import it.pellatec.myangel.utilities.location.model.MapPathBean;
import it.pellatec.myangel.utilities.location.model.MapStep;
import it.pellatec.myangel.utilities.location.model.TravelMode;
import it.pellatec.myangel.utilities.shared.SharedUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EspertoSulPostoTracciaPeritoFragment extends EspertoSulPostoFragment {

  /**
   * Formats hours and minutes with a dot, for example 14.05.
   */
  private static final SimpleDateFormat SIMPLE_DATE_FORMAT =
      new SimpleDateFormat("HH.mm", Locale.ITALIAN);
  private static final String PREFIX_TIME_TO = "Arrivo previsto entro ";

  /**
   * User's position and the route destination; it may be null, so it is checked before the marker
   * is added.
   */
  private LatLng latLng;

  private TextView textViewTimeTo;
  private TextView textViewTime;
  private TextView textViewModel;
  private TextView textViewNominative;
  private TextView textViewEnd;

  /**
   * Expert's latest position and the route origin; it keeps its previous value when an update
   * carries no coordinate.
   */
  private LatLng startPos;

  /**
   * Route drawn last, kept so the next route can remove it first.
   */
  private Polyline polyline;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    latLng = SharedUtils.getObject(getContext(), "espertoSulPostoPositionRequest", LatLng.class);
  }

  @Override protected int getIdMapFragment() {
    return R.id.esp_traccia_perito_map;
  }

  /**
   * calcola l'orario di arrivo a minutes partendo dall'orario attuale
   */
  private String getTextTimeArrive(int minutes) {
    // At 14:50 with minutes 25 the calendar moves to 15:15, giving "Alle ore 15.15"; past midnight
    // the hour wraps around.
    Calendar calendar = Calendar.getInstance(Locale.ITALIAN);
    calendar.add(Calendar.MINUTE, minutes);
    return "Alle ore " +
        SIMPLE_DATE_FORMAT.format(calendar.getTime());
  }

  @Override public View onCreateViewMapFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.esperto_sul_posto_traccia_perito_layout, container, false);
    textViewTimeTo = (TextView) root.findViewById(R.id.esp_traccia_perito_header_time_to_textView);
    // Each text shows a dash until the first update fills it.
    textViewTimeTo.setText("-");
    textViewTime = (TextView) root.findViewById(R.id.esp_traccia_perito_header_time_textView);
    textViewTime.setText("-");
    textViewNominative = (TextView) root.findViewById(R.id.esp_traccia_perito_body_nominative_textView);
    textViewNominative.setText("-");
    textViewModel = (TextView) root.findViewById(R.id.esp_traccia_perito_body_model_textView);
    textViewModel.setText("-");
    textViewEnd = (TextView) root.findViewById(R.id.esp_traccia_perito_body_end_textView);
    textViewEnd.setText("-");

    return root;
  }

  @Override protected void onPeritoUpdate(EspertoSulPostoResponse espertoSulPostoResponse) {
    super.onPeritoUpdate(espertoSulPostoResponse);

    if (espertoSulPostoResponse.isResultOk()) {


      if(CollectionUtils.isNotEmpty(espertoSulPostoResponse.getPositions())) {
        EspertoSulPostoMarkerModel espertoSulPostoMarkerModel = espertoSulPostoResponse.getPositions().get(0);
        // The duration is cast to int, so 12.7 shows as 12 minutes, and the same truncated value
        // sets the arrival time below.
        textViewTimeTo.setText(PREFIX_TIME_TO + (int) espertoSulPostoMarkerModel.getDuration() + " minuti");
        textViewTime.setText(getTextTimeArrive((int) espertoSulPostoMarkerModel.getDuration()));

        textViewModel.setVisibility(View.GONE);
        textViewNominative.setText(espertoSulPostoMarkerModel.getName());

        // Old markers are cleared so each update shows only the expert's current position instead
        // of a trail.
        clearMarkers();

        if(espertoSulPostoMarkerModel.getCoordinate() != null) {
          startPos = new LatLng(espertoSulPostoMarkerModel.getCoordinate().getLatitude(), espertoSulPostoMarkerModel.getCoordinate().getLongitude());
          addMarker(startPos);
        }


        // Without a loaded map the route waits; onMapLoaded requests it instead.
        if (isMapLoaded() && startPos != null) {
          calculatePath();
        }

      }

    }

    // Checked separately from isResultOk, so a response that is neither ok nor ko leaves the
    // screen as it is.
    if(espertoSulPostoResponse.isResultKo()) {
      stopTrovaService();
      // Closes the host activity and opens the request screen for the same car.
      getActivity().finish();
      startActivity(ContentActivity.getIntent(getContext(), EspertoSulPostoRichiediPeritoFragment.class, autoModel));
    }
  }

  @Override protected boolean onMapLoaded(GoogleMap googleMap) {
    // Covers the case where an update set startPos before the map was ready.
    if(startPos != null) {
      calculatePath();
    }

    if(latLng != null) {
      addMarker(latLng, R.drawable.ico_current_position_findmycar, true);
      try {
        // Reverse-geocodes the user's position; on IOException the end text keeps its dash.
        String indirizzo = GoogleApiUtils.getAddress(getContext(), latLng);
        textViewEnd.setText(indirizzo);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return super.onMapLoaded(googleMap);
  }

  @Override public void initToolbar(MyAngelToolbar myAngelToolbar) {
    super.initToolbar(myAngelToolbar);
    if(autoModel != null){
      myAngelToolbar.setLogo(R.drawable.ico_car_placeholder);
      myAngelToolbar.setTitle(autoModel.getTarga());
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  private void calculatePath() {
    // The directions URL comes from secure preferences, and each call starts a new calculation.
    new MapPathCalculator(new MyAAutoSecureSourcePreferences().getSourceValue(getContext(), "URL_GOOGLE_DIRECTIONS"))
        .setOnFinishSuccessListener(new MapPathCalculator.OnFinishSuccessListener() {
          @Override public void onFinishSuccess(MapPathBean mapPathBean) {
            // The screen may be gone when the route arrives, and a failed request gives null.
            if (getContext() == null || mapPathBean == null) {
              return;
            }

            PolylineOptions polylineOption = new PolylineOptions();

            // Joins the points of every step, in order, into one line, skipping steps that have no
            // points.
            for (MapStep mapStep:mapPathBean.getSteps()) {
              if(CollectionUtils.isNotEmpty(mapStep.getPolyline().getLatLngsPoints())) {
                polylineOption.addAll(mapStep.getPolyline().getLatLngsPoints());
              }
            }

            if(polyline != null) {
              polyline.remove();
            }

            // Geodesic line of width 5 in the primary color, followed by a camera adjustment
            // through zoomByMarkes.
            polyline = googleMap.addPolyline(polylineOption.geodesic(true).width(5).color(getContext().getResources().getColor(R.color.colorPrimary)));
            zoomByMarkes(false);
          }
        }).execute(new MapPathCalculator.MapPathInit(startPos, latLng, TravelMode.DRIVING, true, getGoogleApiKey()));
  }
}
