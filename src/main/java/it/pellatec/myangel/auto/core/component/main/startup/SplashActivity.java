/*
 * Startup screen that logs incoming push extras, checks for a rooted device, configures the shared
 * HTTP executor and runs the startup operations task before opening the main screens. onCreate
 * picks the info panel, then the rooted check leads to init. init starts the widget update
 * service, sets executor options (URLs, timeout, request and auth listeners) and executes
 * StartUpOperationSyncAsyncTask. The task's progress callback either posts messages to the info
 * panel, shows an error alert, or starts the app and closes the splash. Starting the app also
 * forwards any notification carried by the launch intent to PushActivity.
 */
package it.pellatec.myangel.auto.core.component.main.startup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import it.pellatec.myangel.api.executor.crypt.exception.AuthenticationFailedException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.api.request.MyAngelRequest;
import it.pellatec.myangel.api.response.HandshakeResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.blocks.system.ReleaseUtils;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfileNotLoggedFragment;
import it.pellatec.myangel.auto.components.tutorial.TutorialMainFragment;
import it.pellatec.myangel.auto.components.widgets.UpdateWidgetIntentService;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.component.main.MyAngelSource;
import it.pellatec.myangel.auto.core.component.main.PushActivity;
import it.pellatec.myangel.auto.core.component.main.startup.info.GoneInfoService;
import it.pellatec.myangel.auto.core.component.main.startup.info.InfoService;
import it.pellatec.myangel.auto.core.component.main.startup.info.VisibileInfoService;
import it.pellatec.myangel.auto.core.notification.util.NotificaUtils;
import it.pellatec.myangel.auto.core.service.MyAngelAutoDeviceService;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.exception.ValidationException;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.shared.SharedUtils;
import it.pellatec.myangel.utilities.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class SplashActivity extends Activity {


    private static final Logger logger = Logger.getIntance("NotifValue");
    /**
     * Day/month/year with 24-hour time in the Italian locale, used only to timestamp push logging.
     */
    private static final SimpleDateFormat FORMAT_NOTIF = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ITALY);
    /**
     * Chosen in onCreate before the rooted check, because init and the progress callback both
     * write to it.
     */
    private InfoService infoService;
    /**
     * Actions keyed by a boolean; each entry's perform ends in init, either directly or after a
     * dialog is dismissed.
     */
    private final Map<Boolean, RootedAction> rootedActionMap = new LinkedHashMap<Boolean, RootedAction>() {
        {
            put(true, new RootedAction() {
                @Override
                public void perform(boolean b) {
                    init();
                }
            });
            put(false, new RootedAction() {
                @Override
                public void perform(boolean b) {
                    // When its argument is true the warning is shown, and startup continues only
                    // once the dialog is dismissed.
                    if (b) {
                        ErrorAlertDialog.createSimpleAlert(SplashActivity.this, R.string.rootedDeviceMessage,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        init();
                                    }
                                }).show();
                    } else {
                        init();
                    }
                }
            });
        }
    };
    private final Logger loggerInitMyAngelAuto = Logger.getIntance("InitMyAngelAuto");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up first, with collection explicitly enabled, before the rest of
        // startup runs.
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());
        setContentView(R.layout.activity_splash);
        Logger.setLevel(Logger.Level.valueOf("ERROR"));
        ImageView splashImageView = (ImageView) findViewById(R.id.id_logo_splash);
        splashImageView.setImageResource(R.drawable.logo_background_transparent);
        View view = findViewById(R.id.splash_info_layout);
        // Only logs the launch intent's action, extras and data; it changes no state.
        activeActionPushNotification();
        // The test build variant shows the startup info panel and other variants hide it; this
        // must come before checkRootedDevice, which can run init synchronously.
        if (ReleaseUtils.getBuildState().isUseTest()) {
            infoService = new VisibileInfoService(view);
        } else {
            infoService = new GoneInfoService(view);
        }
        checkRootedDevice();
    }

    private void checkRootedDevice() {
        boolean rooted = DeviceUtils.isDeviceRooted();
        // Always takes the false entry. With rooted true it shows the warning and runs init on
        // dismiss. With rooted false it runs init immediately, so the startup task has already
        // started before the message below is added.
        rootedActionMap.get(false).perform(rooted);
        infoService.addMessage("Rooted check -> " + rooted);
    }

    private void init() {
        // Executor setup happens inside initMyAngelExecutor, before the startup task that sends
        // requests through it.
        initWidget();
        initMyAngelExecutor();
    }

    private void initWidget() {
        UpdateWidgetIntentService.start(this);
    }

    /**
     * Options must all be set before the task runs, so that its requests have URLs, a timeout and
     * listeners.
     */
    private void initMyAngelExecutor() {
        initMyAngelVolleyExecutorNew();
        startStatupOperationSync();
    }

    private void initMyAngelVolleyExecutorNew() {
        ReleaseUtils.BuildState buildState = ReleaseUtils.getBuildState();
        loggerInitMyAngelAuto.debug("BuildVariant enabled {}", buildState);
        loadUrls(SplashActivity.this);
        MyAngelOkHttpExecutor.setOption("uuidOption", DeviceUtils.getUuid(SplashActivity.this));
        // Stored as 30 * 1000 = 30000.
        MyAngelOkHttpExecutor.setOption("timeoutOption", 30 * 1000);
        // Supplies the base request from MyAngelSource whenever the executor asks for a new one.
        MyAngelOkHttpExecutor.setOption("myAngelRequestNullListenerOption", new MyAngelOkHttpExecutor.OnCreateRequestListener() {
            @Override
            public MyAngelRequest initMyAngelRequest(Context applicationContext) {
                return MyAngelSource.getNewMyAngelRequest(applicationContext);
            }
        });
        // Lets the executor rebuild both URLs from stored values, using whatever context it
        // passes.
        MyAngelOkHttpExecutor.setOption("urlsListenerOption", new MyAngelOkHttpExecutor.OnLoadUrlsListener() {
            @Override
            public void onLoadUrls(Context applicationContext) {
                loadUrls(applicationContext);
            }
        });
        // The application context is handed to the forced logout and restart.
        final Context appContext = getApplicationContext();
        // Any authentication failure reported by the executor triggers a forced logout and
        // application restart.
        MyAngelOkHttpExecutor.setOption("unauthorizedListenerOption", new MyAngelOkHttpExecutor.OnUnauthorizedStatusListener() {
            @Override
            public void onUnauthorizedStatus(AuthenticationFailedException exception) {
                new MyAngelAutoDeviceService().logoutForzedAndRestart(appContext);
            }
        });
        // Pretty JSON printing is switched on only for the internal build; other builds leave the
        // option as it was.
        if (buildState.isInterna()) {
            MyAngelOkHttpExecutor.setOption("printPrettyJsonOption", true);
        }
        // Detailed error responses follow the test flag, set to true or false on every call.
        MyAngelOkHttpExecutor.setOption("detailErrorResponseOption", buildState.isUseTest());
    }

    /**
     * Builds the unauthenticated and authenticated endpoint URLs, each a server base plus its
     * key's stored path, and stores them as executor options. It runs during init and again
     * whenever the executor calls the URL listener.
     */
    private void loadUrls(Context applicationContext) {
        String urlFree = MyAngelSource.getUrl(applicationContext, "URL_APPL_MYANGEL_MOBILE_FREE_CRYPT");
        String urlAuth = MyAngelSource.getUrl(applicationContext, "URL_APPL_MYANGEL_MOBILE_AUTH_CRYPT");
        loggerInitMyAngelAuto.debug("Get free url -> {}", urlFree);
        loggerInitMyAngelAuto.debug("Get auth url -> {}", urlAuth);
        MyAngelOkHttpExecutor.setOption("urlFreeOption", urlFree);
        MyAngelOkHttpExecutor.setOption("urlAuthOption", urlAuth);
    }

    private void startStatupOperationSync() {
        StartUpOperationSyncAsyncTask asyncTask = new StartUpOperationSyncAsyncTask(this);
        asyncTask.setOnStatupOperationProgressListener(new StartUpOperationSyncAsyncTask.OnStatupOperationProgressListener() {
            @Override
            public void onProgressOperation(final HandshakeResponse handshakeResponse, final StartUpOperationSyncAsyncTask.StartUpOperationStatus status) {
                loggerInitMyAngelAuto.debug("Progress status {}", status);
                // SUCCESS, ERROR and PROGRESS only add a message to the panel; every other handled
                // status ends the splash.
                switch (status.getStatus()) {
                    case SUCCESS:
                    case ERROR:
                    case PROGRESS:
                        infoService.addMessage(status.getMessage());
                        break;

                    case FAILED_PINNING:
                        // A pinning failure never starts the app; dismissing the alert just closes
                        // the splash.
                        ErrorAlertDialog.createSimpleAlert(SplashActivity.this, status.getMessage(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        }).show();
                        break;

                    case FAILED_VERSION:
                        ErrorAlertDialog.createSimpleAlert(SplashActivity.this, status.getMessage(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The app starts only when the handshake carries update info that
                                // is not forced. With force_update false, MainActivity opens and
                                // the splash closes. With true, a null response or missing update
                                // info, the splash only closes.
                                if (handshakeResponse != null && handshakeResponse.getCheckForUpdate() != null && !handshakeResponse.getCheckForUpdate().isForce_update()) {
                                    startApplication();
                                }
                                finish();
                            }
                        }).show();
                        break;

                    case SUCCESS_HANDSHAKE:
                    case ERROR_HANDSHAKE:
                    case WARNING_HANDSHAKE:
                        // Every handshake outcome, including error and warning, proceeds into the
                        // app.
                        startApplication();
                        finish();
                        break;
                }
            }
        });
        infoService.start();
        asyncTask.execute();
    }

    /**
     * Activities launch in the order main, push detail, then on first launch profile and tutorial;
     * with default launch modes the last one started appears on top.
     */
    private void startApplication() {
        startActivity(new Intent(this, MainActivity.class));
        startPushDetail();
        // The noFirtLaunchApp flag reads false until it is saved here, so the profile and tutorial
        // screens appear only on the first startup; the profile screen gets showNonOraButton true.
        if (!SharedUtils.getBoolean(SplashActivity.this, "noFirtLaunchApp")) {
            Intent profile = ContentActivity.getIntent(SplashActivity.this, ProfileNotLoggedFragment.class);
            profile.putExtra("showNonOraButton", true);
            startActivity(profile);
            SharedUtils.saveData(SplashActivity.this, "noFirtLaunchApp", true);
            startActivity(ContentActivity.getIntent(SplashActivity.this, TutorialMainFragment.class));
        }
    }

    /**
     * Looks for a notification first as a Parcelable extra, then through the extras bundle, then
     * builds one from plain extras; PushActivity opens only if one of these yields a notification.
     */
    private void startPushDetail() {
        Notifica notifica = getIntent().getParcelableExtra(PushActivity.KEY_PARCELABLE_DATA);
        // aggiunto per gestire i dati che arrivano dalla notifica
        Bundle extra = getIntent().getExtras();
        if (notifica == null && extra != null) {
            notifica = extra.getParcelable(PushActivity.KEY_PARCELABLE_DATA);
        }

        if (null == notifica) {
            notifica = createNotificaByExtras(extra);
        }

        logger.debug("pushEvent: ", notifica);
        if (null != notifica) {
            startActivity(PushActivity.getIntent(this, notifica));
        }

    }

    /**
     * Returns null when there are no extras or no title key, or when NotificaUtils rejects the
     * data with a ValidationException, which is logged.
     */
    private Notifica createNotificaByExtras(Bundle extras) {
        try {
            if (null != extras && extras.containsKey("title")) {
                return NotificaUtils.createNotificaByData(extras);
            }
        } catch (ValidationException e) {
            logger.error(e);
        }
        return null;
    }

    private void activeActionPushNotification() {
        logger.debug(FORMAT_NOTIF.format(new Date()));
        String action = getIntent().getAction();
        logger.debug("Action from push -> ", action);
        Bundle bundle = getIntent().getExtras();
        logger.debug("getExtras from push -> ", bundle);
        if (getIntent().getExtras() != null) {
            String action1 = getIntent().getExtras().getString("action");
            logger.debug("actionExtra from push -> ", action1);
            String title = getIntent().getExtras().getString("title");
            logger.debug("titleExtra from push -> ", title);
            String body = getIntent().getExtras().getString("body");
            logger.debug("bodyExtra from push -> ", body);
            String message = getIntent().getExtras().getString("message");
            logger.debug("messageExtra from push -> ", message);
            String notification = getIntent().getExtras().getString("notification");
            logger.debug("notificationExtra from push -> ", notification);
            String data = getIntent().getExtras().getString("data");
            logger.debug("dataExtra from push -> ", data);

            // Logs every extra; Bundle.getString returns null for values that are not strings.
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
                logger.debug("Key: {}, value: {}", key, value);
            }
        }
        String app = getIntent().getDataString();
        logger.debug("getDataString from push -> ", app);
        Uri uri = getIntent().getData();
        logger.debug("getData from push -> ", uri);
    }

    private interface RootedAction {
        void perform(boolean rooted);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
