/*
 * Checked validation failure of an API call; the message and forceAlert flag go unchanged to the
 * parent.
 */
package it.pellatec.myangel.api.exeception;

import android.content.Context;

public class ValidationException extends MyAngelApiException {

    public ValidationException(Context context, String message, boolean forceAlert) {
        super(context, message, forceAlert);
    }
}
