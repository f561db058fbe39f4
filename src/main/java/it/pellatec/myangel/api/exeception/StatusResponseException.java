/*
 * Carries the status of a server call along with an alert message and an optional cause, so
 * callers can read the code back or test it for success.
 */
package it.pellatec.myangel.api.exeception;

import android.content.Context;

import it.pellatec.myangel.utilities.exception.AndroidAlertException;

/**
 * A server call that ended with the given status (HTTP code or message code).
 */
public class StatusResponseException extends AndroidAlertException {

    private final int statusCode;

    public StatusResponseException(Context context, int statusCode) {
        // Without a message the text is built from the code, e.g. 404 gives "Status 404".
        this(context, "Status " + statusCode, statusCode);
    }

    public StatusResponseException(Context context, String message, int statusCode) {
        super(context, message);
        this.statusCode = statusCode;
    }

    public StatusResponseException(Context context, String message, Throwable cause, int statusCode) {
        super(context, message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Success is the 2xx range: 200 through 299 pass, while 199 and 300 do not.
     */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }
}
