/*
 * Builds the widget's RemoteViews for one widget id and pushes them to AppWidgetManager. For a
 * logged-in user it fills three tiles with labels and attaches pending intents that open
 * MainActivity with an action string naming the tapped shortcut. Without a user, every tile reads
 * "Non loggato" and no click handlers are attached. Both the widget provider and
 * UpdateWidgetIntentService call update, so its output is the same whichever path triggers a
 * refresh.
 */
package it.pellatec.myangel.auto.components.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.ButtonType;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.utilities.logger.Logger;

public class UpdateWidgetService {
    private final Logger logger = Logger.getIntance(getClass());

    private static final String LABEL_NOT_LOGGED = "Non loggato";
    public static final String WIDGET_ACTION_NAME = "widgetAction";
    /**
     * Action strings carried by the intents that open MainActivity; each tile's intent differs
     * from the others only by this action.
     */
    public static final String WIDGET_ACTION_UPDATE = "widgetActionUpdate";
    public static final String WIDGET_ACTION_FINDMYCAR = "widgetActionFindMyCar";
    public static final String WIDGET_ACTION_STILE_DI_GUIDA = "widgetActionStileDiGuida";
    public static final String WIDGET_ACTION_CONTATTA_AGENTE = "widgetActionContattaAgente";
    public static final String WIDGET_ACTION_ESPERTO_SUL_POSTO = "widgetActionEspertoSulPosto";

    public void update(Context context, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_angel_auto_app_widget_provider);

        // Three separate intents are needed because each tile carries its own action and therefore
        // its own PendingIntent.
        Intent findMyCarMainActivityIntent = new Intent(context, MainActivity.class);

        Intent stileGuidaMainActivityIntent = new Intent(context, MainActivity.class);

        Intent espertoSulPostoMainActivityIntent = new Intent(context, MainActivity.class);

        // The whole layout depends on whether a user is returned here; null selects the
        // not-logged-in branch.
        Utente user = MyAngelApiService.getUser(context);
        if (user != null) {
            logger.debug("Utente {}", user.getUserId());

            findMyCarMainActivityIntent.setAction(WIDGET_ACTION_FINDMYCAR);
            remoteViews.setTextViewText(R.id.appwidget_findmycar_descizione_textView, ButtonType.FIND_MY_CAR.getDescription());

            // The middle tile switches meaning: with the driving-style service active it opens
            // driving style, otherwise it offers to contact the agent, changing icon, label and
            // action together.
            if (user.isServiceActive(Service.ServiceType.STILE_DI_GUIDA)) {
                remoteViews.setImageViewResource(R.id.appwidget_contagen_stilediguida_imageView, R.drawable.ic_statistiche_di_viaggio);
                remoteViews.setTextViewText(R.id.appwidget_contagen_stilediguida_descizione_textView, "Stile di guida");
                stileGuidaMainActivityIntent.setAction(WIDGET_ACTION_STILE_DI_GUIDA);
            } else {
                remoteViews.setImageViewResource(R.id.appwidget_contagen_stilediguida_imageView, R.drawable.ic_user_agente);
                remoteViews.setTextViewText(R.id.appwidget_contagen_stilediguida_descizione_textView, "Contatta Agente");

                stileGuidaMainActivityIntent.setAction(WIDGET_ACTION_CONTATTA_AGENTE);
            }

            remoteViews.setTextViewText(R.id.appwidget_espertosulposto_descizione_textView, context.getString(R.string.MYA_Esperto_Sul_Posto));
            espertoSulPostoMainActivityIntent.setAction(WIDGET_ACTION_ESPERTO_SUL_POSTO);

            // All three share request code 0, but PendingIntent matching compares intent actions
            // too, so the distinct actions keep them separate. FLAG_CANCEL_CURRENT replaces any
            // existing match, while FLAG_UPDATE_CURRENT reuses it and refreshes its extras.
            remoteViews.setOnClickPendingIntent(R.id.appwidget_findmycar_root_layout,
                    PendingIntent.getActivity(context, 0, findMyCarMainActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.appwidget_contagen_stilediguida_root_layout,
                    PendingIntent.getActivity(context, 0, stileGuidaMainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            remoteViews.setOnClickPendingIntent(R.id.appwidget_espertosulposto_root_layout,
                    PendingIntent.getActivity(context, 0, espertoSulPostoMainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            // Only labels are set in this branch; no click intents are attached.
            remoteViews.setTextViewText(R.id.appwidget_findmycar_descizione_textView, LABEL_NOT_LOGGED);
            remoteViews.setTextViewText(R.id.appwidget_contagen_stilediguida_descizione_textView, LABEL_NOT_LOGGED);
            remoteViews.setTextViewText(R.id.appwidget_espertosulposto_descizione_textView, LABEL_NOT_LOGGED);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Sends the views built above for this single widget id.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}
