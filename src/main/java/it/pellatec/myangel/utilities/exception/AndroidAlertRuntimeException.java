/*
 * Unchecked counterpart of the alert exception, with the same constructors, force-alert flag and
 * dialog flow, so it can be thrown where checked exceptions are not declared. A showAlert call
 * builds the dialog through creaMyAngelSimpleDialog, whose text is getMessage() followed by any
 * extra text saved by the String overloads. The two interface overloads are final, so subclasses
 * change the dialog only by overriding getMessage, getCompleteMessage or creaMyAngelSimpleDialog.
 * With autoDismiss true, the dialog's dismiss listener finishes the Context if it is an Activity.
 */
package it.pellatec.myangel.utilities.exception;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;

public class AndroidAlertRuntimeException extends RuntimeException implements AndroidAlertExceptionInterface{

    private boolean forceAlert;

    /**
     * Persists after a String showAlert call and is appended to every later dialog from this
     * instance.
     */
    private String additionalMessage;

    /**
     * Private here, so subclasses reach it only through the dialog methods.
     */
    private final Context context;

    public AndroidAlertRuntimeException(Context context) {
        this.context = context;
    }

    public AndroidAlertRuntimeException(Context context, String detailMessage) {
        super(detailMessage);
        this.context = context;
    }

    public AndroidAlertRuntimeException(Context context, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.context = context;
    }

    public AndroidAlertRuntimeException(Context context, Throwable throwable) {
        super(throwable);
        this.context = context;
    }

    public AndroidAlertRuntimeException(Context context, boolean forceAlert) {
        this.forceAlert = forceAlert;
        this.context = context;
    }

    public AndroidAlertRuntimeException(Context context, String detailMessage, boolean forceAlert) {
        super(detailMessage);
        this.forceAlert = forceAlert;
        this.context = context;
    }

    public AndroidAlertRuntimeException(Context context, String detailMessage, Throwable throwable, boolean forceAlert) {
        super(detailMessage, throwable);
        this.forceAlert = forceAlert;
        this.context = context;
    }

    public AndroidAlertRuntimeException(Context context, Throwable throwable, boolean forceAlert) {
        super(throwable);
        this.forceAlert = forceAlert;
        this.context = context;
    }

    public boolean isForceAlert() {
        return forceAlert;
    }

    @Override
    public final void showAlert() {
        creaMyAngelSimpleDialog(false)
                .show();
    }

    @Override
    public final void showAlert(boolean autoDismiss) {
        creaMyAngelSimpleDialog(autoDismiss)
                .show();
    }

    public void showAlert(String additionalMessage) {
        this.additionalMessage = additionalMessage;
        showAlert();
    }

    public void showAlert(boolean autoDismiss, String additionalMessage) {
        this.additionalMessage = additionalMessage;
        showAlert(autoDismiss);
    }

    protected String getCompleteMessage() {
        // Message "Invalid date" with a null extra gives "Invalid date"; the two parts are joined
        // without a separator.
        return new StringBuilder(getMessage() == null ? "" : getMessage()).append(additionalMessage == null ? "" : additionalMessage).toString();
    }

    protected MyAngelSimpleDialog creaMyAngelSimpleDialog(boolean autoDismiss) {
        // With autoDismiss false, null is passed in place of the dismiss listener.
        return ErrorAlertDialog.createSimpleAlert(context, getCompleteMessage(), autoDismiss ? new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A non-Activity Context makes the cast throw; the exception is printed and
                // dismissing does nothing more.
                try {
                    ((Activity) context).finish();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }:null
        );
    }
}
