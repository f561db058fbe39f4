package it.pellatec.myangel.utilities.alert;

import android.content.Context;
import android.content.DialogInterface;

import it.pellatec.myangel.utilities.R;
import it.pellatec.myangel.utilities.tagmanager.Tag;

/**
 * Information alerts. Not final: subclasses add their own variants.
 */
public abstract class InfoAlertDialog {

    protected InfoAlertDialog() {
        super();
    }

    public static MyAngelSimpleDialog createSimpleAlert(Context context, String message) {
        return createSimpleAlert(context, null, message, context.getString(R.string.alertCloseButton));
    }

    public static MyAngelSimpleDialog createSimpleAlert(Context context, int titleRes, int messageRes, int buttonRes) {
        return createSimpleAlert(context, context.getString(titleRes), context.getString(messageRes), context.getString(buttonRes));
    }

    /**
     * A null title leaves the title hidden.
     */
    public static MyAngelSimpleDialog createSimpleAlert(Context context, String title, String message, String buttonText) {
        MyAngelSimpleDialog dialog = createDefaultAlertDialog(context, null);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setButtonMessage(buttonText);
        return dialog;
    }

    /**
     * An empty dialog: the caller sets icon, title, message and buttons.
     */
    public static MyAngelSimpleDialog createDefaultAlertDialog(Context context, DialogInterface.OnDismissListener listener) {
        return MyAngelSimpleDialog.createSimple(context, true, listener);
    }

    /**
     * The tag is logged when the single button is clicked.
     */
    public static MyAngelSimpleDialog createDefaultAlertDialog(Context context, DialogInterface.OnDismissListener listener, Tag tag) {
        return new MyAngelSimpleDialog(context, true, listener, tag);
    }
}
