/*
 * Static helpers that keep FuelSettings in the DEFAULT shared storage service: read it as an
 * object, read it as raw JSON, or save it.
 */
package it.pellatec.myangel.auto.components.fuel;

import android.content.Context;

import it.pellatec.myangel.auto.components.fuel.model.FuelSettings;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.shared.SharedServiceFactory;

public class FuelStationService {

    /**
     * Throws EmptyDataAction instead of returning null when the service has nothing stored.
     */
    public static FuelSettings getFuelSettings(Context context) throws EmptyDataAction {
        FuelSettings data = SharedServiceFactory.getDefault(SharedServiceFactory.Type.DEFAULT).getObjectByName(context, FuelSettings.class);
        if (data == null) {
            throw new EmptyDataAction();
        }
        return data;
    }

    public static void saveFuelSettings(Context context, FuelSettings fuelSettings) {
        SharedServiceFactory.getDefault(SharedServiceFactory.Type.DEFAULT).saveDataByName(context, fuelSettings);
    }

    /**
     * Returns the stored JSON text unparsed; FuelSettingsListFragment checks it with
     * JsonUtils.isJsonObject before parsing it.
     */
    public static String getFuelSettingsJson(Context context) {
        String result = SharedServiceFactory.getDefault(SharedServiceFactory.Type.DEFAULT).getObjectByNameToJson(context, FuelSettings.class);
        return result;
    }
}
