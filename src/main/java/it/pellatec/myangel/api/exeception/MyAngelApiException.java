package it.pellatec.myangel.api.exeception;

import android.content.Context;

import it.pellatec.myangel.utilities.exception.AndroidAlertException;

/**
 * Checked base of the failures of a server call that can show their own alert.
 */
public class MyAngelApiException extends AndroidAlertException {

    public MyAngelApiException(Context context, String message, boolean forceAlert) {
        super(context, message, forceAlert);
    }
}
