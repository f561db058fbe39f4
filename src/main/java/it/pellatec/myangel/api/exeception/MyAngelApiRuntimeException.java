/*
 * Unchecked failure of an API call that keeps a context for its alert; one constructor takes a
 * message, the other wraps a cause.
 */
package it.pellatec.myangel.api.exeception;

import android.content.Context;

import it.pellatec.myangel.utilities.exception.AndroidAlertRuntimeException;

public class MyAngelApiRuntimeException extends AndroidAlertRuntimeException {

    public MyAngelApiRuntimeException(Context context, String message) {
        super(context, message);
    }

    public MyAngelApiRuntimeException(Context context, Throwable cause) {
        super(context, cause);
    }
}
