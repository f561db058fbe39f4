/*
 * Background worker started with a map position in its Intent. It builds one request from that
 * position and the device uuid, then repeatedly reads the response and broadcasts it as an
 * EVENT_NAME_UPDATE event, pausing between passes. The loop ends when onDestroy clears the run
 * flag, when the sleep is interrupted, or when reading throws a status or internet-permission
 * exception. IntentService handles intents one at a time on a single worker thread, so a second
 * start intent waits until this loop has ended.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.espertoSulPosto;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.EspertoSulPostoTrovaPeritoExecutor;
import it.pellatec.myangel.api.request.EspertoSulPostoRequest;
import it.pellatec.myangel.api.response.espertosulposto.EspertoSulPostoResponse;
import it.pellatec.myangel.utilities.event.MyAEventSender;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.util.DeviceUtils;

/**
 * Background service for updatePosition espertoSulPosto
 *
 */
public class EspertoSulPostoIntentService extends IntentService {

    /**
     * These keys are shared with EspertoSulPostoFragment, which listens for EVENT_NAME_UPDATE and
     * reads EVENT_DATA_DATA. EspertoSulPostoService puts the position under POSITION.
     */
    static final String EVENT_NAME_UPDATE = "espEventNameUpdate";
    static final String EVENT_DATA_DATA = "espEventDataData";
    static final String POSITION = "espPosition";

    private final Logger logger = Logger.getIntance(getClass());
    /**
     * It is volatile because onDestroy writes it on the main thread while the worker thread reads
     * it between polls.
     */
    private volatile boolean run = true;

    /**
     * Creates an IntentService.
     */
    public EspertoSulPostoIntentService() {
        super(EspertoSulPostoIntentService.class.getSimpleName());
        logger.debug("Started");
    }

    /**
     * Execute request http call in background invoke sendUpdateDataEvent
     *
     * @param intent The value passed to {@link
     *               android.content.Context#startService(Intent)}.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        logger.debug("onHandleIntent");
        String uuid = DeviceUtils.getUuid(getApplicationContext());
        EspertoSulPostoTrovaPeritoExecutor executor = new EspertoSulPostoTrovaPeritoExecutor(getApplicationContext());
        LatLng latLng = null;
        try {
            // If no position was put in the Intent, latLng stays null and lat and lng are left
            // unset on the request below.
            latLng = intent.getParcelableExtra(POSITION);
            if (TextUtils.isEmptyNull(uuid)) {
                throw new IllegalArgumentException("uuidDevice must be valorized");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        EspertoSulPostoRequest request = new EspertoSulPostoRequest();
        if(latLng != null){
            request.setLat(latLng.latitude);
            request.setLng(latLng.longitude);
        }
        request.setUuidDevice(uuid);
        // The request body is set once, before the loop; each pass then reads getServiceResponse
        // again from the same executor.
        executor.serviceBody(request);
        logger.debug("Start loop");
        // As a do-while, the loop sends at least one update before run is checked. onDestroy only
        // clears the flag, so a loop that is sleeping ends after the current wait, at the next
        // check.
        do {
            try {
                sendUpdateDataEvent(executor.getServiceResponse().getServiceResponse());
                Thread.sleep(30000); // 30 secondi
            } catch (InterruptedException | StatusResponseException | InternetPermissionDeniedException e) {
                logger.error(e);
                break;
            }
        } while (run);
        logger.debug("End loop");
    }

    /**
     * Send event MyAEvent
     *
     * @param response EspertoSulPostoResponse
     */
    private void sendUpdateDataEvent(EspertoSulPostoResponse response) {
        // A new sender is made for every update, carrying the response under EVENT_DATA_DATA.
        MyAEventSender eventSender = new MyAEventSender();
        eventSender.addData(EVENT_DATA_DATA, response);
        eventSender.send(getApplicationContext(), EVENT_NAME_UPDATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.run = false;
    }
}
