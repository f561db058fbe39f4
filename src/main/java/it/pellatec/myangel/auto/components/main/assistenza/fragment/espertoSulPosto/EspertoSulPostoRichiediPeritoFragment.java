/*
 * Screen where the user picks a position and requests an expert for the vehicle's plate. The
 * position is either the device location, found once the map loads, or a place chosen from the
 * search results list. Choosing a position starts the inherited polling service for that point.
 * The button runs a background task that sends the request with the position, plate, device uuid
 * and the user's validated phones. When a polling update reports a positive result, polling stops,
 * the spinner is dismissed and a bottom sheet shows the first returned duration. Its OK button
 * replaces this screen with the tracking screen.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.espertoSulPosto;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.EspertoSulPostoRichiestaPeritoExecutor;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.request.EspertoSulPostoRequest;
import it.pellatec.myangel.api.response.espertosulposto.EspertoSulPostoMarkerModel;
import it.pellatec.myangel.api.response.espertosulposto.EspertoSulPostoMessage;
import it.pellatec.myangel.api.response.espertosulposto.EspertoSulPostoResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.settings.ContattaAssistenzaFragment;
import it.pellatec.myangel.auto.core.component.editText.SearchEditText;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.google.GooglePlacesListView;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.maps.fragment.PositionItem;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.asynctask.ProgressAsyncTask;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.location.GoogleApiUtils;
import it.pellatec.myangel.utilities.location.MapUtils;
import it.pellatec.myangel.utilities.shared.SharedUtils;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.DeviceUtils;
import it.pellatec.myangel.utilities.util.PermissionsUtils;

import java.io.IOException;

public class EspertoSulPostoRichiediPeritoFragment extends EspertoSulPostoFragment {

    private GooglePlacesListView listViewGoogleResult;
    /**
     * Holds the last chosen position. It is set by onMapLoaded, by a place click or by a granted
     * permission, and must be non-null before the request button sends anything.
     */
    private LatLng latLng;
    /**
     * Kept so onPeritoUpdate can dismiss its spinner. It stays null until the button is pressed
     * with a position set.
     */
    private EspertoSulPostoRequestProgressAsyncTask peritoRequestProgressAsyncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden and stops the layout from resizing when the keyboard
        // appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    @Override
    public View onCreateViewMapFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esperto_sul_posto_richiedi_perito_layout, container, false);
        /** Creo una searchEditView per ricercare la location richiesta */
        SearchEditText searchEditText = view.findViewById(R.id.esp_richiedi_perito_cardView_location_textView);
        /** Modifico il colore di SearchEditText da MYA_lightBlack a MYA_lightGrey */
        searchEditText.getEditText().setTextColor(getResources().getColor(R.color.MYA_lightGrey));
        searchEditText.clearFocus();
        searchEditText.setEditTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        /** Ottengo la lista delle location disponibile nelle vicinanze inserite dall'utente*/
        listViewGoogleResult = view.findViewById(R.id.esp_richiedi_perito_cardView_gplv);
        // The places client is built with the API key from getGoogleApiKey, and the list is then
        // bound to the search field's EditText.
        listViewGoogleResult.setPlacesClient(MapUtils.createAndInitializePlacesClient(getContext(), getGoogleApiKey()));
        listViewGoogleResult.setEditText(searchEditText.getEditText());
        listViewGoogleResult.setOnItemPlaceClickListener(new GooglePlacesListView.OnItemPlaceClickListener() {
            @Override
            public void itemPlaceClickListener(PositionItem item) {
                // EspertoSulPostoService starts only when it holds no Intent. If polling was
                // already started, for example by onMapLoaded, this call has no effect and the
                // service keeps its first position, even though latLng changes.
                latLng = item.getLatLng();
                startTrovaService(latLng);
                // Clearing the adapter hides the suggestions, and the map is then left with a
                // single marker at the chosen place.
                listViewGoogleResult.setAdapter(null);
                clearMarkers();
                addMarker(item.getLatLng());
                zoomByMarkes(false);
            }
        });
        /** Inizializzo il bottone "Richiedi Perito" */
        Button buttonRequiredPerito = view.findViewById(R.id.esp_richiedi_perito_required_perito_button);
        buttonRequiredPerito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.ASSISTENZA_ESPERTOSULPOSTO_RICHIEDI);
                // The task is created only when a position exists. autoModel must be non-null here
                // because its plate is read.
                if(latLng != null) {
                    peritoRequestProgressAsyncTask = new EspertoSulPostoRequestProgressAsyncTask(getContext(), latLng, autoModel.getTarga());
                    // The task runs on the thread pool executor, so it is not queued behind other
                    // AsyncTasks on the serial default executor. The spinner is shown after the
                    // task starts.
                    peritoRequestProgressAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    peritoRequestProgressAsyncTask.showSpinner();
                }else{
                    ErrorAlertDialog.createSimpleAlert(getContext() , "Nessuna posizione selezionata").show();
                }
            }
        });

        return view;
    }

    @Override
    protected int getIdMapFragment() {
        return R.id.esp_richiedi_perito_map;
    }

    @Override
    protected boolean onMapLoaded(GoogleMap googleMap) {
        // On success this places a marker at the device location and returns true. If the location
        // throws PermissionsDeniedException or EmptyDataAction, it falls back to the superclass
        // result. An IOException from the address lookup only leaves the search text unset,
        // because latLng and polling are already set by then.
        try {
            Location location = getLocationThrow();
            // This local latLng shadows the field, which is why the assignment below uses this.
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            try {
                this.latLng = latLng;
                startTrovaService(latLng);
                listViewGoogleResult.setText(GoogleApiUtils.getAddress(getContext(), location.getLatitude(), location.getLongitude()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            addMarker(latLng);
            zoomByMarkes(false);
            return true;
        } catch (PermissionsDeniedException | EmptyDataAction e) {
            e.printStackTrace();
        }
        return super.onMapLoaded(googleMap);
    }

    @Override
    protected void onPeritoUpdate(EspertoSulPostoResponse response) {
        // Only a response with isResultOk acts; any other update is ignored. Polling stops first,
        // so no further updates arrive. The UI step is skipped when the fragment has no activity.
        super.onPeritoUpdate(response);
        // getPositions must hold at least one entry. The duration is cast to int, so if it is a
        // floating value, 12.7 becomes "12 minuti".
        if (response.isResultOk()) {
            stopTrovaService();
            if (getActivity() != null) {
                if (peritoRequestProgressAsyncTask != null) {
                    peritoRequestProgressAsyncTask.dismissSpinner();
                }
                EspertoSulPostoMarkerModel markerModel = response.getPositions().get(0);
                EspertoSulPostoSuccesBottomSheet succesBottomSheet = new EspertoSulPostoSuccesBottomSheet(
                        ((int) markerModel.getDuration()) + " minuti",
                        new EspertoSulPostoSuccesBottomSheet.ButtonOkClickListener() {
                            @Override
                            public void buttonClick(EspertoSulPostoSuccesBottomSheet sheet) {
                                // The handler finishes this activity, opens
                                // EspertoSulPostoTracciaPeritoFragment with the same autoModel,
                                // then restarts polling at latLng. Because stopTrovaService
                                // cleared the shared Intent, this start launches a new service.
                                sheet.dismiss();
                                getActivity().finish();
                                Intent intent = ContentActivity.getIntent(
                                        getContext(),
                                        EspertoSulPostoTracciaPeritoFragment.class,
                                        autoModel
                                );
                                startActivity(intent);
                                startTrovaService(latLng);
                            }
                        });
                succesBottomSheet.show(getChildFragmentManager(), succesBottomSheet.getTag());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant at index 0 is acted on. The position is stored in latLng, but polling and
        // the marker are not updated here.
        if (PermissionsUtils.checkPermission(grantResults, 0)) {
            try {
                latLng = getLocationLatLngThrow();
            } catch (PermissionsDeniedException | EmptyDataAction e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The class is static, so it holds no reference to the fragment. It gets its context, position
     * and plate through the constructor.
     */
    private static class EspertoSulPostoRequestProgressAsyncTask extends ProgressAsyncTask<Void, Void, EspertoSulPostoMessage> {

        private final LatLng latLng;
        private final String plate;

        public EspertoSulPostoRequestProgressAsyncTask(Context context, LatLng latLng, String plate) {
            super(context, true);
            this.latLng = latLng;
            this.plate = plate;
        }

        @Override
        protected EspertoSulPostoMessage doInBackground(Void... voids) {
            // The request combines the stored user's validated phones with the position, device
            // uuid and plate.
            Utente utente = MyAngelApiService.getUser(getContext());
            EspertoSulPostoRequest request = new EspertoSulPostoRequest(latLng.latitude, latLng.longitude);
            request.setUuidDevice(DeviceUtils.getUuid(getContext()));
            request.setPlate(plate);
            request.setTelephone(utente.getAnagrafica().getValidatedPhones());

            try {
                EspertoSulPostoRichiestaPeritoExecutor executor = new EspertoSulPostoRichiestaPeritoExecutor(getContext());
                // The response is cast to EspertoSulPostoMessage. Only a message with isResultOk
                // is returned, after the position is saved under "espertoSulPostoPositionRequest".
                // A negative result or either caught exception yields null.
                EspertoSulPostoMessage message = (EspertoSulPostoMessage) executor.serviceBody(request).getServiceResponse().getServiceResponse();
                if (message.isResultOk()) {
                    SharedUtils.saveData(getContext(), "espertoSulPostoPositionRequest", latLng);
                    return message;
                }
            } catch (InternetPermissionDeniedException | StatusResponseException ignored) {
            }
            return null;
        }

        @Override
        protected void postExecute(EspertoSulPostoMessage espertoSulPostoMessage) {
            super.postExecute(espertoSulPostoMessage);
            // On null, the spinner is dismissed and an error dialog opens, whose subtitle link
            // leads to ContattaAssistenzaFragment. Otherwise the spinner stays up, shows the
            // server's description and becomes cancelable until onPeritoUpdate dismisses it.
            if (espertoSulPostoMessage == null) {
                dismissSpinner();
                ShowPersonalDialog.showFinishDialogSuccess(
                        getContext(),
                        "La richiesta non è stata presa in carico",
                        "Riprova tra qualche istante o",
                        "Ok",
                        R.drawable.ic_error_x_icon,
                        false,
                        "contatta il Customer Care",
                        new ShowPersonalDialog.OnSubtitleClickListener() {
                            @Override
                            public void OnSubtitleClick() {
                                Intent intent = ContentActivity.getIntent(getContext(), ContattaAssistenzaFragment.class);
                                getContext().startActivity(intent);
                            }
                        }
                );
            } else {
                setProgressDialogMessage(espertoSulPostoMessage.getDescription());
                setProgressDialogCancelable(true);
            }
        }
    }
}
