/*
 * Base map screen that reads an AutoModel from its arguments, shows its plate in the toolbar, and
 * starts or stops background polling through an EspertoSulPostoService. Between onCreate and
 * onDestroy the fragment is registered with MyAEventManager. Each update broadcast by
 * EspertoSulPostoIntentService therefore reaches peritoUpdateEvent, which unpacks the response and
 * passes it to the onPeritoUpdate hook that subclasses override. Leaving through the toolbar close
 * button or the back key stops polling first.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.espertoSulPosto;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.espertosulposto.EspertoSulPostoResponse;
import it.pellatec.myangel.auto.core.component.maps.MyAngelAutoMapFragment;
import it.pellatec.myangel.auto.core.utils.VehicleUtils;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.event.MyAEvent;
import it.pellatec.myangel.utilities.event.MyAEventManager;
import it.pellatec.myangel.utilities.java.MapStringObject;

abstract public class EspertoSulPostoFragment extends MyAngelAutoMapFragment {

    protected AutoModel autoModel;
    private EspertoSulPostoService espertoSulPostoService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument key is the simple class name of AutoModel. If nothing is stored under it,
        // autoModel stays null and initToolbar skips the plate title and the close button.
        autoModel = (AutoModel) getArguments().getSerializable(AutoModel.class.getSimpleName());
        // Each fragment creates its own EspertoSulPostoService, but that class keeps its Intent in
        // a static field, so start and stop act on one shared service.
        espertoSulPostoService = new EspertoSulPostoService();
        // Receives the polling service's updates in peritoUpdateEvent until the screen is gone.
        MyAEventManager.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyAEventManager.remove(this);
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.standardMode();
        if (autoModel != null) {
            toolbar.standardMode();
            toolbar.setTitleAndCircularImage(
                    autoModel.getTarga(),
                    VehicleUtils.getImgAuto(autoModel.getTarga(), getContext())
            );

            // The click handler only stops the polling service.
            toolbar.showCloseButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopTrovaService();
                }
            });
        }
    }

    protected void startTrovaService(LatLng latLng) {
        espertoSulPostoService.start(getContext(), latLng);
    }

    protected void stopTrovaService() {
        espertoSulPostoService.stop(getContext());
    }

    /**
     * Declared final, so subclasses react through onPeritoUpdate instead of changing how the event
     * is unpacked. The response is read under EVENT_DATA_DATA, the key the service uses when it
     * sends.
     */
    @MyAEvent(EspertoSulPostoIntentService.EVENT_NAME_UPDATE)
    final public void peritoUpdateEvent(String event, MapStringObject mapStringObject) {
        EspertoSulPostoResponse response = mapStringObject.getValue(EspertoSulPostoIntentService.EVENT_DATA_DATA);
        logger.debug("Received data {}", response);
        onPeritoUpdate(response);
    }

    @Override
    public boolean onBackPressed() {
        stopTrovaService();
        return super.onBackPressed();
    }

    /**
     * This hook is empty by default and is called once for every received update.
     */
    protected void onPeritoUpdate(EspertoSulPostoResponse response) {
    }
}
