/*
 * Shows one notification passed in the launch intent and reports back once that notification has
 * been read. Callers build the intent with the static getIntent, and onCreate reads the same extra
 * key. It then fills the header image by category, the title and the body, and hands the
 * notification to NotificationProcessorManager, whose read callback sets this activity's result.
 */
package it.pellatec.myangel.auto.core.component.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.notifiche.fragment.ImageNotificheFactory;
import it.pellatec.myangel.auto.core.notification.processor.NotificationProcessorManager;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.logger.Logger;

public class PushActivity extends MyAngelActivity {

    private static final Logger LOGGER = Logger.getIntance(PushActivity.class);
    public static final String KEY_PARCELABLE_DATA = "notification";
    /**
     * Result code set when the notification is read; the launching intent is returned with it as
     * result data.
     */
    public static final int STATUS_READ_REQUEST_OK = 333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        MyAngelToolbar toolbar = (MyAngelToolbar) findViewById(R.id.ddn_toolbar);
        toolbar.setLogo(null);
        toolbar.showCloseButton();
        Intent intent = getIntent();
        Notifica notifica = intent.getParcelableExtra(KEY_PARCELABLE_DATA);
        LOGGER.debug("Notification received -> ", notifica);
        // With no notification extra, the screen shows only its layout and close-button toolbar,
        // and no result is set.
        if (null != notifica) {
            ImageView imageView = (ImageView) findViewById(R.id.ddn_header_imageView);
            imageView.setImageResource(ImageNotificheFactory.getImage(notifica.getCategoria()));
            TextView title = (TextView) findViewById(R.id.ddn_title_textView);
            title.setText(notifica.getTitle());
            TextView body = (TextView) findViewById(R.id.ddn_body_textView);
            body.setText(notifica.getMessage());
            // The result is set only if the processor calls back; otherwise the activity finishes
            // with the platform default result.
            NotificationProcessorManager.processNotification(this, notifica, new NotificationProcessorManager.OnReadedListener() {
                @Override
                public void onReaded(Context context, Notifica notifica) {
                    LOGGER.debug("Notification read");
                    setResult(STATUS_READ_REQUEST_OK, getIntent());
                }
            });
        }

    }

    public static Intent getIntent(Context context, Notifica notifica) {
        Intent intent = new Intent(context, PushActivity.class);
        // The cast selects the Parcelable overload of putExtra, matching getParcelableExtra in
        // onCreate.
        intent.putExtra(KEY_PARCELABLE_DATA, (Parcelable) notifica);
        return intent;
    }
}
