/*
 * Keeps a list of placed widget ids in shared preferences under "appWidgetIds" and redraws widgets
 * through UpdateWidgetService. onUpdate merges the ids the system passes in and then renders each
 * of them; onDeleted removes ids. The stored list is what UpdateWidgetIntentService reads to
 * refresh every widget outside system-driven updates.
 */
package it.pellatec.myangel.auto.components.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.shared.SharedUtils;

import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class MyAngelAutoAppWidgetProvider extends AppWidgetProvider {

    private final Logger widgetActionLogger = Logger.getIntance("WidgetAction");

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Merge rather than replace, so ids stored on earlier calls stay and a repeated id is not
        // added twice.
        List<Integer> appWidgetIdsList = SharedUtils.getListPreferences(context, "appWidgetIds", Integer.class);

        for (int currentAppWidgetId : appWidgetIds) {
            if (!appWidgetIdsList.contains(currentAppWidgetId)) {
                appWidgetIdsList.add(currentAppWidgetId);
            }
        }

        // The list is saved before rendering, so it is already stored even if a redraw fails.
        savedAndLog(context, appWidgetIdsList);

        UpdateWidgetService updateWidgetService = new UpdateWidgetService();
        // Only the ids from this call are redrawn, not every id in the stored list.
        for (int currentAppWidgetId : appWidgetIds) {
            updateWidgetService.update(context, currentAppWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        List<Integer> appWidgetIdsList = SharedUtils.getListPreferences(context, "appWidgetIds", Integer.class);
        for (int currentAppWidgetId : appWidgetIds) {
            // Integer.valueOf makes this call List.remove(Object), removing by value; passing the
            // raw int would call remove(int) and delete by index.
            appWidgetIdsList.remove(Integer.valueOf(currentAppWidgetId));
        }
        savedAndLog(context, appWidgetIdsList);
    }

    private void savedAndLog(Context context, List<Integer> appWidgetIdsList) {
        SharedUtils.saveData(context, "appWidgetIds", appWidgetIdsList);

        // Re-reading after saving makes the log show what was actually persisted rather than the
        // in-memory list.
        List<Integer> currentAppWidgetIds = SharedUtils.getListPreferences(context, "appWidgetIds", Integer.class);
        widgetActionLogger.debug(currentAppWidgetIds);

    }

}
