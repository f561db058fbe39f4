/*
 * Turns incoming Firebase Cloud Messaging messages into high-priority system notifications and
 * sends a refreshed token to the MyAngel server when a user is logged in. For each message,
 * onMessageReceived takes the title and body from the notification payload, or else from the data
 * map. It creates the channel, picks a notification id above every active one and posts the
 * notification. Its tap intent, built by getAction, carries a Notifica parcel to PushActivity if
 * the app is running, or to SplashActivity if not. The channel id read in onCreate must be set
 * before any message arrives, because the builder and the channel both use it.
 */
package it.pellatec.myangel.auto.core.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.model.MyADeviceModel;
import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.PushActivity;
import it.pellatec.myangel.auto.core.component.main.startup.SplashActivity;
import it.pellatec.myangel.auto.core.notification.util.NotificaUtils;
import it.pellatec.myangel.auto.core.service.MyAngelAutoDeviceService;
import it.pellatec.myangel.utilities.exception.ValidationException;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.service.FcmService;
import it.pellatec.myangel.utilities.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MyAngelAutoFirebaseMessagingService extends FirebaseMessagingService {
    private static final Logger LOGGER = Logger.getIntance("FirebaseMessagingService");

    private String channelId;
    /**
     * Static, so every instance of the service draws from one counter. It is seeded from the clock
     * truncated to int, so values may be negative, and incrementAndGet gives a new value on each
     * call.
     */
    private static final AtomicInteger REQUEST_CODES = new AtomicInteger((int) System.currentTimeMillis());

    public void onCreate() {
        super.onCreate();
        // One id serves both the builder and createNotificationChannel, so on Android O and later
        // the notification always lands in the channel created here.
        channelId = getString(R.string.default_notification_channel_id);
    }

    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token sent to the server is the one read from FcmService, not the value passed in by
        // Firebase.
        token = FcmService.getFcmToken();
        LOGGER.debug("Refreshed token received");
        // Only a logged-in user's device is registered. Network or status failures are logged and
        // swallowed, so this callback makes no second attempt.
        if (MyAngelApiService.isUserLogged(getApplicationContext()))
            try {
                MyADeviceModel response = (new MyAngelAutoDeviceService()).loginDevice(getApplicationContext(), token);
                LOGGER.debug("Sent fcm Token to MyA server -> {}", response);
            } catch (InternetPermissionDeniedException | StatusResponseException e) {
                LOGGER.error(e);
            }
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // getNotificationMap returns an empty map for a data-only message, so this log line works
        // when there is no notification payload.
        LOGGER.debug("Received fcm message: from {}\n\tNotification: {}\n\tData: {}", remoteMessage
                .getFrom(), getNotificationMap(remoteMessage.getNotification()), remoteMessage.getData());
        // The body text is computed twice, once for the collapsed view and once for BigTextStyle,
        // and both follow the same fallback rules. The content intent is built fresh for each
        // message.
        NotificationCompat.Builder notificationBuilder = (new NotificationCompat.Builder(getApplicationContext(), this.channelId))
                .setAutoCancel(true)
                .setContentTitle(getTitle(remoteMessage))
                .setContentText(getBodyMessage(remoteMessage))
                .setSmallIcon(R.mipmap.logo_background_transparent)
                .setStyle((new NotificationCompat.BigTextStyle())
                        .bigText(getBodyMessage(remoteMessage)))
                .setSound(RingtoneManager.
                        getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[] { 500L, 500L, 500L, 500L })
                .setLights(Color.parseColor("#CE1EFF"), 3000, 3000)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(getAction(remoteMessage));
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(this);
        int numMessage = 1;
        int notificationId = 1;
        // Below Android M, numMessage and notificationId both stay 1, so each new message replaces
        // the one shown before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationsService = getSystemService(NotificationManager.class);
            // The number is one more than the current active count, e.g. 3 active gives 4; a null
            // service gives 2.
            numMessage = 1 + (notificationsService != null ? notificationsService.getActiveNotifications().length : 1);
            notificationBuilder.setNumber(numMessage);
            // The new id is one above the highest active id. For example, active ids 1 and 4 give
            // 5, and no active notifications leave it at 1, so a new message does not overwrite
            // one still shown.
            if (notificationsService != null) {
                for (StatusBarNotification shown : notificationsService.getActiveNotifications()) {
                    notificationId = Math.max(notificationId, shown.getId() + 1);
                }
            }
        }
        // This runs before notify because on Android O and later a notification posted to a
        // channel that does not exist is not shown. Creating the same id again does not add a
        // second channel.
        createNotificationChannel();
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(this.channelId, "ChannelName", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("ChannelDescription");
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }

    private PendingIntent getAction(RemoteMessage message) {
        Notifica notifica;
        // If the data map fails validation, an empty Notifica is used instead, so a tap still
        // opens an activity with the title and body filled in.
        try {
            notifica = NotificaUtils.createNotificaByData(message.getData());
        } catch (ValidationException e) {
            LOGGER.error(e);
            notifica = new Notifica();
        }
        notifica.setTitle(getTitle(message));
        notifica.setMessage(getBodyMessage(message));
        Intent intentUri;
        // A running app goes straight to PushActivity. Otherwise SplashActivity receives the same
        // extra, so the start-up path can handle it.
        if (SystemUtils.isAppRunning(this, getPackageName())) {
            LOGGER.debug("NotifValue: app running");
            intentUri = new Intent(this, PushActivity.class);
        } else {
            LOGGER.debug("NotifValue: app NOT running");
            intentUri = new Intent(this, SplashActivity.class);
        }
        intentUri.putExtra("notification", (Parcelable)notifica);
        // Each notification gets its own request code, so its tap keeps its own message.
        return PendingIntent.getActivity(this, REQUEST_CODES.incrementAndGet(), intentUri, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void printNotification(RemoteMessage paramRemoteMessage) {
        Gson gson = (new GsonBuilder()).setPrettyPrinting().create();
        RemoteMessage.Notification notification = paramRemoteMessage.getNotification();
        Map<String, String> map = paramRemoteMessage.getData();
        LOGGER.debug("Notifcation type received -> ", paramRemoteMessage.getMessageType());
        LOGGER.debug("Notifcation received -> ", gson.toJson(notification));
        LOGGER.debug("Notifcation extra received -> ", gson.toJson(map));
    }

    /**
     * The notification payload takes priority. With no payload, the data key "title" is used, and
     * a null or empty result becomes "MyAngelAuto".
     */
    private String getTitle(RemoteMessage message) {
        return (message.getNotification() == null) ? getTitle((message.getData() != null) ?
                message.getData().get("title") : "") : getTitle(message.getNotification());
    }

    private String getTitle(RemoteMessage.Notification notification) {
        return (notification == null) ? getTitle("") : getTitle(notification.getTitle());
    }

    private String getTitle(String title) {
        return TextUtils.isEmpty(title) ? "MyAngelAuto" : title;
    }

    /**
     * In a data-only message the "body" value is returned as is, and may be null. For the payload
     * case, see the overload below.
     */
    private String getBodyMessage(RemoteMessage message) {
        return (message.getNotification() == null) ? ((message.getData() != null) ? message
                .getData().get("body") : "") : getBodyMessage(message.getNotification());
    }

    private String getBodyMessage(RemoteMessage.Notification notification) {
        // An empty payload body becomes "Default", and a null payload becomes an empty string.
        return (notification == null) ? "" : (TextUtils.isEmpty(notification.getBody()) ? "Default" : notification.getBody());
    }

    private String getDataToString(Map<String, String> data) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : data.entrySet())
            sb.append(entry.getKey())
                    .append(": ")
                    .append(entry.getValue())
                    .append("\n");
        TextUtils.replaseLastString(sb, "\n");
        return sb.toString();
    }

    /**
     * Only used for logging. A null payload gives an empty map rather than null.
     */
    private Map<String, Object> getNotificationMap(RemoteMessage.Notification notification) {
        Map<String, Object> notificationMap = new HashMap<>();
        if (notification != null) {
            notificationMap.put("title", notification.getTitle());
            notificationMap.put("body", notification.getBody());
            notificationMap.put("color", notification.getColor());
            notificationMap.put("icon", notification.getIcon());
        }
        return notificationMap;
    }
}
