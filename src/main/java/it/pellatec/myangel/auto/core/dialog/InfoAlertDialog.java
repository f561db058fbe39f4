/*
 * Adds to the shared InfoAlertDialog a factory that builds the same simple alert and sets the
 * icn_info_viola drawable as its icon.
 */
package it.pellatec.myangel.auto.core.dialog;

import android.content.Context;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;

public abstract class InfoAlertDialog extends it.pellatec.myangel.utilities.alert.InfoAlertDialog {

    public static MyAngelSimpleDialog createSimpleAlertWithIcon(Context context, String title, String message, String buttonText) {
        MyAngelSimpleDialog dialog = createSimpleAlert(context, title, message, buttonText);
        dialog.setIcon(R.drawable.icn_info_viola);
        return dialog;
    }
}
