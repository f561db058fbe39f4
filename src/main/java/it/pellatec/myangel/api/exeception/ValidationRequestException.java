package it.pellatec.myangel.api.exeception;

import android.content.Context;

/**
 * A request that must not be sent.
 */
public class ValidationRequestException extends ValidationException {

    public ValidationRequestException(Context context, String message, boolean forceAlert) {
        super(context, message, forceAlert);
    }
}
