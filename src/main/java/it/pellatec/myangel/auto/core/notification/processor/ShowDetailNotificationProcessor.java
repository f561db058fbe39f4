/*
 * Shows the notification's title, message and category image in DetailNotificationDialog. It is a
 * NotificationProcessor that only code in this package can construct.
 */
package it.pellatec.myangel.auto.core.notification.processor;

import android.content.Context;

import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.auto.core.notification.dialog.DetailNotificationDialog;

public class ShowDetailNotificationProcessor implements NotificationProcessor {

    ShowDetailNotificationProcessor() {
    }

    @Override
    public void process(final Context context, Notifica notifica) {
        DetailNotificationDialog.show(context, notifica);
    }
}
