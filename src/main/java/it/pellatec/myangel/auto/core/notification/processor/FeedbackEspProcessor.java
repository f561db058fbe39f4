/*
 * Handles the feedback notification for the on-site expert. It opens FeedbackDialog with fixed
 * texts, icon, style and background, and passes the notification along.
 */
package it.pellatec.myangel.auto.core.notification.processor;

import android.content.Context;

import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.dialog.FeedbackDialog;

public class FeedbackEspProcessor implements NotificationProcessor {

    /**
     * Package-private: instances come from NotificationProcessorManager's action table.
     */
    FeedbackEspProcessor() {
    }

    @Override
    public void process(final Context context, Notifica notifica) {

        FeedbackDialog.createAndShowFeedbackDialog(context, false, R.drawable.bordo_rotondo, R.style.FadeLongAnim, R.drawable.ic_esperto_sul_posto, "Valuta il servizio", "Esperto sul posto", "Non ora", null, "OK",
                new FeedbackDialog.OnSendFeedbackClickListener() {
                    @Override
                    public void onSendFeedback(Context context, FeedbackDialog.SuccessFinishAction successFinishAction) {
                        successFinishAction.success();
                    }
                }, notifica);
    }
}
