/*
 * Opens the URL stored under the notification's "link" data key, or shows an error alert when no
 * activity can handle it.
 */
package it.pellatec.myangel.auto.core.notification.processor;

import android.content.ActivityNotFoundException;
import android.content.Context;

import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.util.SystemUtils;

public class LinkProcessor implements NotificationProcessor {

    LinkProcessor() {
    }

    @Override
    public void process(Context context, Notifica notifica) {

        String url = notifica.getData("link");

        try {
            // Only ActivityNotFoundException is caught; other exceptions from this call reach the
            // caller.
            SystemUtils.startActivityThrow(context, url);
        } catch (ActivityNotFoundException e) {
            ErrorAlertDialog.createSimpleAlert(context, "Url non valido").show();
        }
    }
}
