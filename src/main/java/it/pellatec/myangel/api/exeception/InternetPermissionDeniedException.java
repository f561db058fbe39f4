/*
 * Reports, with an alert bound to the given context, that the app may not use the internet; the
 * message is fixed Italian text.
 */
package it.pellatec.myangel.api.exeception;

import android.content.Context;

import it.pellatec.myangel.utilities.exception.AndroidAlertException;

public class InternetPermissionDeniedException extends AndroidAlertException {

    public InternetPermissionDeniedException(Context context) {
        super(context, "Permesso di accesso a internet non concesso");
    }
}
