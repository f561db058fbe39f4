/*
 * Shows a notification in a dialog built from a layout. The dialog has a header image chosen by
 * the notification's category, its title and message, and a close icon that dismisses it.
 */
package it.pellatec.myangel.auto.core.notification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.notifiche.fragment.ImageNotificheFactory;
import it.pellatec.myangel.utilities.alert.DialogUtilities;

/**
 * Abstract with only a static method, so it acts as a holder and is not instantiated.
 */
public abstract class DetailNotificationDialog {

    public static void show(final Context context, Notifica notifica) {

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_detail_notification, null);

        // The close listener captures this final reference to dismiss the same dialog.
        final Dialog alertDialog = new Dialog(context);
        alertDialog.setContentView(v);

        v.findViewById(R.id.ddn_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        ((ImageView) v.findViewById(R.id.ddn_header_imageView)).setImageResource(ImageNotificheFactory.getImage(notifica.getCategoria()));
        ((TextView) v.findViewById(R.id.ddn_title_textView)).setText(notifica.getTitle());
        ((TextView) v.findViewById(R.id.ddn_body_textView)).setText(notifica.getMessage());

        // Margins and the fade animation are set before show so they apply to this display.
        DialogUtilities.setMargins(alertDialog, 0);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.FadeLongAnim;

        alertDialog.show();
    }
}
