/*
 * Runs the action attached to a notification, logs an analytics tag, then marks the notification
 * read on the server. processNotification reads the "action" data key and looks it up in a fixed
 * table of processors paired with tags. An unknown action only logs a plain tag. callReadedService
 * then skips the request if the notification is already read or no user is logged in. Otherwise it
 * sends a read request whose success sets the local flag and notifies the optional listener.
 */
package it.pellatec.myangel.auto.core.notification.processor;

import android.content.Context;
import android.util.Pair;

import it.pellatec.myangel.api.executor.ReadNotificaExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.request.ReadNotificaRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.ReadNotificaResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.tagmanager.Tag;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class NotificationProcessorManager {

    private static final Logger LOGGER = Logger.getIntance("NotifiProcessorManager");

    /**
     * Maps each action value to its processor and the tag logged after it runs. The processors are
     * created once and shared by every call.
     */
    private static final Map<String, Pair<NotificationProcessor, Tag>> notificationProcessors
            = new LinkedHashMap<String, Pair<NotificationProcessor, Tag>>() {{
        put("openBrowser", new Pair<NotificationProcessor, Tag>(new LinkProcessor(), TagConstants.NOTIFICHE_ITEM_OPEN_BROWSER));
        put("feedback_esperto_sul_posto", new Pair<NotificationProcessor, Tag>(new FeedbackEspProcessor(), TagConstants.NOTIFICHE_ITEM_FEEDBACK_ESP));
    }};


    public static void processNotification(Context context, Notifica notifica, OnReadedListener onReadedListener) {

        String action = notifica.getData("action");
        LOGGER.debug("Starting processing for action: ", action);

        Pair<NotificationProcessor, Tag> notifProcessor = notificationProcessors.get(action);
        // A null action, or one not in the table, takes the else branch.
        if (notifProcessor != null) {
            notifProcessor.first.process(context, notifica);
            // The tag is logged only after the processor's process call returns without throwing.
            TagManager.log(context, notifProcessor.second);
        } else {
            TagManager.log(context, TagConstants.NOTIFICHE_ITEM_SIMPLE);
        }

        // The read call runs whatever action was found. A NoHandShakeException only prints its
        // trace and is not passed on.
        try {
            callReadedService(context, notifica, onReadedListener);
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }

    }

    private static void callReadedService(final Context context, final Notifica notifica, final OnReadedListener onReadedListener) throws NoHandShakeException {
        Utente loggedUser = MyAngelApiService.getUser(context);

        // Read notifications and sessions without a user need no server call, and the listener is
        // not invoked.
        if (notifica.isLetto() || loggedUser == null) {
            LOGGER.debug("Notification is already read or user not logged {}", loggedUser);
            return;
        }

        String utenteId = loggedUser.getUserId();

        ReadNotificaRequest request = new ReadNotificaRequest(Long.valueOf(notifica.getId()), utenteId);

        // Runs with no spinner and no error message. A failure is only logged and leaves the
        // notification unread locally, so the next processing sends the request again.
        new ReadNotificaExecutor(context)
                .readNotifica(request)
                .showSpinner(false)
                .setErrorMessageType(MyAngelOkHttpExecutor.MessageErrorType.NONE)
                .error(new MyAngelOkHttpExecutor.MyAngeErrorListener<ReadNotificaResponse>() {
                    @Override
                    public void onError(MyAngelOkHttpExecutor<ReadNotificaResponse> executor, MyAngelResponse myAngelResponse, ReadNotificaResponse deserialized, Exception e, int idReq) {
                        executor.getLogger().error("ReadNotificaExecutor error");
                    }
                })
                .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<ReadNotificaResponse>() {
                    @Override
                    public void onSuccess(MyAngelOkHttpExecutor<ReadNotificaResponse> executor, MyAngelResponse myAngelResponse, ReadNotificaResponse deserialized, int idReq) {
                        // The local flag is set only after the server confirms, then the listener
                        // runs with the same notification.
                        notifica.setLetto(true);
                        if (onReadedListener != null) {
                            onReadedListener.onReaded(context, notifica);
                        }
                    }
                }).executeRequest();
    }

    /**
     * Called after a notification has been marked read on the server.
     */
    public interface OnReadedListener {
        void onReaded(Context context, Notifica notifica);
    }


}
