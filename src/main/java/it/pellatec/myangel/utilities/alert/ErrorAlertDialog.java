/*
 * Static factories for error alerts. Every overload funnels into the (context, message, listener)
 * one, which sets the error icon, the message and the close-button caption. String resource ids
 * are first resolved with context.getString.
 */
package it.pellatec.myangel.utilities.alert;

import android.content.Context;
import android.content.DialogInterface;

import it.pellatec.myangel.utilities.R;

/**
 * Error alerts: error icon, message and a "Chiudi" button that dismisses.
 */
public abstract class ErrorAlertDialog {

    protected ErrorAlertDialog() {
        super();
    }

    public static MyAngelSimpleDialog createSimpleAlert(Context context, String message) {
        // The cast selects the listener overload; a bare null would match both it and the (String,
        // String) overload.
        return createSimpleAlert(context, message, (DialogInterface.OnDismissListener) null);
    }

    /**
     * Resolving the id here lets the String overload do all of the setup.
     */
    public static MyAngelSimpleDialog createSimpleAlert(Context context, int messageRes) {
        return createSimpleAlert(context, context.getString(messageRes));
    }

    public static MyAngelSimpleDialog createSimpleAlert(Context context, int messageRes, DialogInterface.OnDismissListener listener) {
        return createSimpleAlert(context, context.getString(messageRes), listener);
    }

    public static MyAngelSimpleDialog createSimpleAlert(Context context, String title, String message) {
        MyAngelSimpleDialog dialog = createSimpleAlert(context, message);
        // The title is set after the shared setup, so only this overload shows one.
        dialog.setTitle(title);
        return dialog;
    }

    public static MyAngelSimpleDialog createSimpleAlert(Context context, String message, DialogInterface.OnDismissListener listener) {
        MyAngelSimpleDialog dialog = MyAngelSimpleDialog.createSimple(context, true, listener);
        dialog.setIcon(R.drawable.ic_error_x_icon);
        dialog.setMessage(message);
        dialog.setButtonMessage(R.string.alertCloseButton);
        return dialog;
    }

    /**
     * These three fixed alerts differ only in their message resource.
     */
    public static MyAngelSimpleDialog createGenericErrorAlert(Context context) {
        return createSimpleAlert(context, R.string.alertGenericError);
    }

    public static MyAngelSimpleDialog createServiceNotAvailableAlert(Context context) {
        return createSimpleAlert(context, R.string.alertServiceNotAvailable);
    }

    public static MyAngelSimpleDialog createFunctionalityNotAvailableAlert(Context context) {
        return createSimpleAlert(context, R.string.alertFunctionalityNotAvailable);
    }
}
