/*
 * Base class for listeners that work on a vehicle's shared-service options. It holds the vehicle
 * model, a logger and an optional callback. It turns switched-on bottom-sheet items into service
 * type entries and passes finish or interrupt responses to the callback if one is set. The context
 * is not a constructor argument and stays null until setContext is called.
 */
package it.pellatec.myangel.auto.core.component.dialog.services;

import android.content.Context;

import it.pellatec.myangel.api.model.TypeServiceModel;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.model.auto.EspertoSulPosto;
import it.pellatec.myangel.api.model.auto.FindMyCar;
import it.pellatec.myangel.api.response.SocialResponse;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.logger.Logger;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractOnSharedServiceServiziListener {
    protected final AutoModel autoModel;
    protected final Logger logger;
    protected final BottomSheetDialogFragmentSharedServicesIntegrata.OnActionStateListener onActionFinishListener;
    private Context context;

    AbstractOnSharedServiceServiziListener(final AutoModel autoModel, final Logger logger, final BottomSheetDialogFragmentSharedServicesIntegrata.OnActionStateListener onActionFinishListener) {
        this.autoModel = autoModel;
        this.logger = logger;
        this.onActionFinishListener = onActionFinishListener;
    }

    /**
     * An item gives an entry only if it is switched on and its title matches "Find MyCar" or
     * "Esperto sul posto", ignoring case; every other item is skipped, and an empty input list
     * gives an empty result. The autoModel parameter is used here, not the field. Example: items
     * switched on with the titles "FIND MYCAR", "Other" and "esperto sul posto" give two entries,
     * in that order.
     */
    protected ArrayList<TypeServiceModel> readListaServiziSelected(final List<BottomSheetItem> list,AutoModel autoModel) {
        final ArrayList<TypeServiceModel> lista = new ArrayList<>();
        for (final BottomSheetItem item : list) {
            if (item.getFlagOnOff()) {
                if (item.getTitle().equalsIgnoreCase("Find MyCar")) {
                    FindMyCar serviceEnabledModel =autoModel.getServiceEnabled().getFindMyCar();
                    // Each entry comes from that service's enabled model, with fixed app and
                    // service keys.
                    lista.add(serviceEnabledModel.getTypeService("MyAngelAuto", "find_my_car", serviceEnabledModel));
                } else if (item.getTitle().equalsIgnoreCase("Esperto sul posto")) {
                    EspertoSulPosto serviceEnabledModel =autoModel.getServiceEnabled().getEspertoSulPosto();
                    lista.add(serviceEnabledModel.getTypeService("MyAngelAuto", "esperto_sul_posto", serviceEnabledModel));
                }

            }
        }
        return lista;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * If the callback is null, both invoke methods do nothing.
     */
    protected void invokeOnActionFinishListener(SocialResponse socialResponse) {
        if (onActionFinishListener != null)
            onActionFinishListener.onActionFinish(socialResponse);
    }

    protected void invokeOnInterruptFlowListener(SocialResponse socialResponse) {
        if (onActionFinishListener != null)
            onActionFinishListener.onInterruptFlow(socialResponse);
    }
}
