/*
 * Alert exception for failed saves: each constructor forwards context, message, cause and
 * force-alert flag unchanged to the matching AndroidAlertException constructor. It therefore shows
 * its dialog exactly like the parent while letting callers catch save failures by type. The
 * forceAlert forms set the flag read through isForceAlert; the others leave it false.
 */
package it.pellatec.myangel.utilities.exception;

import android.content.Context;

public class SaveFailedAlertException extends AndroidAlertException {
    public SaveFailedAlertException(Context context) {
        super(context);
    }

    public SaveFailedAlertException(Context context, String detailMessage) {
        super(context, detailMessage);
    }

    public SaveFailedAlertException(Context context, String detailMessage, Throwable throwable) {
        super(context, detailMessage, throwable);
    }

    public SaveFailedAlertException(Context context, Throwable throwable) {
        super(context, throwable);
    }

    public SaveFailedAlertException(Context context, boolean forceAlert) {
        super(context, forceAlert);
    }

    public SaveFailedAlertException(Context context, String detailMessage, boolean forceAlert) {
        super(context, detailMessage, forceAlert);
    }

    public SaveFailedAlertException(Context context, String detailMessage, Throwable throwable, boolean forceAlert) {
        super(context, detailMessage, throwable, forceAlert);
    }

    public SaveFailedAlertException(Context context, Throwable throwable, boolean forceAlert) {
        super(context, throwable, forceAlert);
    }
}
