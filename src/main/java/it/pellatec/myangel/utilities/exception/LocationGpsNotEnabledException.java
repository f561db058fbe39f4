/*
 * Permissions-denied alert whose message is the GPS-not-enabled string resource formatted with one
 * argument.
 */
package it.pellatec.myangel.utilities.exception;

import android.content.Context;

import it.pellatec.myangel.utilities.R;

public class LocationGpsNotEnabledException extends PermissionsDeniedException {
    public LocationGpsNotEnabledException(Context context) {
        this(context, "");
    }

    public LocationGpsNotEnabledException(Context context, String s) {
        // Uses the String-message parent constructor, so the permission list starts empty and
        // throwIfNecessary does not throw until a permission is added.
        super(context, context.getString(R.string.locationGpsNotEnabledMessage, s));
    }

    public LocationGpsNotEnabledException(Context context, int resId) {
        super(context, context.getString(R.string.locationGpsNotEnabledMessage, context.getString(resId)));
    }


}
