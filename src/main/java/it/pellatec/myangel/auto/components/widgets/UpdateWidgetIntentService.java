/*
 * Redraws every stored widget on a background worker thread. Callers trigger it through start();
 * the service reads the "appWidgetIds" list kept by MyAngelAutoAppWidgetProvider and hands each id
 * to UpdateWidgetService.
 */
package it.pellatec.myangel.auto.components.widgets;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.shared.SharedServiceFactory;

import java.util.List;

public class UpdateWidgetIntentService extends IntentService {
    private static final Logger LOGGER = Logger.getIntance(UpdateWidgetIntentService.class);

    public UpdateWidgetIntentService() {
        // IntentService uses this name for its worker thread.
        super(UpdateWidgetIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            List<Integer> appWidgetIds = SharedServiceFactory.getDefault(SharedServiceFactory.Type.DEFAULT)
                    .getListPreferences(getApplicationContext(), "appWidgetIds", Integer.class);

            UpdateWidgetService service = new UpdateWidgetService();
            for (int appWidget : appWidgetIds) {
                // The per-widget try lets one failing widget be logged without stopping the rest;
                // the outer try covers failures while reading the list.
                try {
                    service.update(this, appWidget);
                } catch (Exception e) {
                    LOGGER.error(e);
                }
            }
        } catch (Exception e) {
            LOGGER.error(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call queues one intent; IntentService handles queued intents one at a time.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UpdateWidgetIntentService.class);
        context.startService(intent);
    }
}
