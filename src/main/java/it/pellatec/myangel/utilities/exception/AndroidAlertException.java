/*
 * Checked exception that carries an Android Context and can present its own message as an error
 * dialog. The constructors mirror Exception's, and some also set a force-alert flag that this
 * class only stores and returns. Each showAlert overload calls creaMyAngelSimpleDialog, which
 * calls getCompleteMessage. That joins getMessage() with any extra text saved by the String
 * overloads, so subclasses that override getMessage change the dialog text. With autoDismiss true,
 * dismissing the dialog finishes the Context when it is an Activity.
 */
package it.pellatec.myangel.utilities.exception;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;

public class AndroidAlertException extends Exception implements AndroidAlertExceptionInterface{
    /**
     * Read only through isForceAlert; it stays false unless a forceAlert constructor sets it.
     */
    private boolean forceAlert;

    /**
     * Set by the String showAlert overloads and kept afterwards, so a later plain showAlert()
     * still appends it.
     */
    private String additionalMessage;

    /**
     * Used to build the dialog and, on auto-dismiss, cast to Activity so it can be finished.
     */
    protected final Context context;

    public AndroidAlertException(Context context) {
        this.context = context;
    }

    public AndroidAlertException(Context context, String detailMessage) {
        super(detailMessage);
        this.context = context;
    }

    public AndroidAlertException(Context context, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.context = context;
    }

    public AndroidAlertException(Context context, Throwable throwable) {
        super(throwable);
        this.context = context;
    }

    public AndroidAlertException(Context context, boolean forceAlert) {
        this.forceAlert = forceAlert;
        this.context = context;
    }

    public AndroidAlertException(Context context, String detailMessage, boolean forceAlert) {
        super(detailMessage);
        this.forceAlert = forceAlert;
        this.context = context;
    }

    public AndroidAlertException(Context context, String detailMessage, Throwable throwable, boolean forceAlert) {
        super(detailMessage, throwable);
        this.forceAlert = forceAlert;
        this.context = context;
    }

    public AndroidAlertException(Context context, Throwable throwable, boolean forceAlert) {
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
        // Null parts become empty and no separator is added: message "Save failed" plus extra "
        // (disk)" gives "Save failed (disk)", and a null message with a null extra gives an empty
        // string.
        return new StringBuilder(getMessage() == null ? "" : getMessage()).append(additionalMessage == null ? "" : additionalMessage).toString();
    }

    protected MyAngelSimpleDialog creaMyAngelSimpleDialog(boolean autoDismiss) {
        return ErrorAlertDialog.createSimpleAlert(context, getCompleteMessage(), autoDismiss ? new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If the Context is not an Activity the cast throws, the trace is printed and
                // nothing is finished.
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
