package it.pellatec.myangel.utilities.service;

import android.content.Context;

import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.shared.SharedServiceFactory;

/**
 * The type Shared preferences service.
 */
public class SharedPreferencesService {

    /**
     * Stored as the string form of a boolean.
     */
    private static final String ROOTED_STATUS_VALUE = "rootStatusValue";

    /**
     * Get the value of the root status detection if saved in sharedPreferences.
     *
     * @param context the context
     * @return boolean root status flag
     * @throws EmptyDataAction empty data action exception
     */
    public static boolean getRootedValue(Context context) throws EmptyDataAction {
        String rootedString = SharedServiceFactory.getDefault(SharedServiceFactory.Type.DEFAULT).getString(context, ROOTED_STATUS_VALUE);
        // Parsing ignores case, and any other non-empty text reads as false.
        if(!TextUtils.isEmptyNull(rootedString)) {
            return Boolean.parseBoolean(rootedString);
        } else {
            // no rooted status has been saved yet
            throw new EmptyDataAction();
        }
    }

    /**
     * Save the rooted status flag in sharedPreferences. This method has to be called in order
     * to save rooted status flag and retrieve it when it's requested.
     *
     * @param context the context
     * @param rooted  flag to save
     */
    public static void saveRootedValue(Context context, boolean rooted) {
        // Until this runs once, getRootedValue throws EmptyDataAction.
        SharedServiceFactory.getDefault(SharedServiceFactory.Type.DEFAULT).saveData(context, ROOTED_STATUS_VALUE, String.valueOf(rooted));
    }
}
