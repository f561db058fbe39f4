package it.pellatec.myangel.utilities.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import it.pellatec.myangel.utilities.R;
import it.pellatec.myangel.utilities.alert.InfoAlertDialog;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.logger.Logger;

import java.io.File;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Classe di utilità di sistema.
 */
public abstract class SystemUtils {

    private static final Logger LOGGER = Logger.getIntance(SystemUtils.class);

    /**
     * The class is abstract and the constructor is protected, so it cannot be instantiated
     * directly but can still be subclassed.
     */
    protected SystemUtils() {
    }

    /**
     * Metodo di check runtime per controllare se il dispositivo su cui è in esecuzione è un emulatore android.
     *
     * @return TRUE se esegue su emulatore, FALSE se esegue su dispositivo fisico.
     */
    @SuppressWarnings("PMD.AvoidReassigningParameters")
    public static boolean isEmulator() {
        LOGGER.debug("Check for Emulator PRODUCT {}, MODEL {}", Build.PRODUCT, Build.MODEL);
        // Only product names containing "sdk_google" count as an emulator; any other product
        // string reports a physical device.
        final boolean result = Build.PRODUCT.contains("sdk_google");
        LOGGER.debug("Result check {}", result);

        return result;
    }

    /**
     * Avvia una activity da url.
     *
     * @param context contesto dell'applicazione.
     * @param url     url da avviare.
     */
    public static void startActivity(final Context context, final String url) {
        startActivity(context, getIntentNewTask(url));

    }

    /**
     * Avvia una activity da url.
     *
     * @param context contesto dell'applicazione.
     * @param url     url da avviare.
     * @throws ActivityNotFoundException Sollevata quando non esiste un applicazione per gestire la action.
     */
    public static void startActivityThrow(final Context context, final String url) throws ActivityNotFoundException {
        startActivityThrow(context, getIntentNewTask(url));

    }

    /**
     * Avvia una activity da url dando all'utente la possibilità di scegliere quale applicazione utilizzare.
     *
     * @param context    contesto dell'applicazione.
     * @param url        url da avviare.
     * @param titlePopup titolo del popup di scelta.
     */
    public static void startActivityChooser(final Context context, final String url, final String titlePopup) {
        // The chooser wraps an intent already bound to a single package, so the list offers at
        // most that app.
        startActivity(context, Intent.createChooser(getIntentNewTask(url), titlePopup));

    }

    /**
     * The package restriction means only that app can resolve the intent, so a device without it
     * gets ActivityNotFoundException. FLAG_ACTIVITY_NEW_TASK is required when the context is not
     * an Activity.
     */
    private static Intent getIntentNewTask(String url) {
        LOGGER.debug("Start activity from url -> ", url);
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.setPackage("com.google.android.apps.maps"); // limita l'intent all'app Google Maps
        return in;
    }

    /**
     * A missing handler is only logged here. Callers that need to react should use
     * startActivityThrow, which logs and then rethrows.
     */
    private static void startActivity(final Context context, final Intent intent) {
        try {
            LOGGER.debug("Start activity ->\u00a0{}", intent.getData());
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            LOGGER.error("No activity found for url ->\u00a0{}", intent.getData());
        }

    }

    private static void startActivityThrow(final Context context, final Intent intent)
            throws ActivityNotFoundException {
        try {
            LOGGER.debug("Start activity ->\u00a0{}", intent.getData());
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            LOGGER.error("No activity found for url ->\u00a0{}", intent.getData());
            throw ex;
        }
    }

    /**
     * Avvia una chiamata, con permessi verificati.
     *
     * @param context Contesto dell'applicazione.
     * @param tel     numero di telefono.
     * @throws PermissionsDeniedException Sollevata quando manca un permesso.
     */
    public static void startCall(final Context context, final String tel) throws PermissionsDeniedException {
        startCallWhitConfirm(context, tel, false);
    }

    /**
     * Avvia una chiamata, con permessi verificati.
     *
     * @param context Contesto dell'applicazione.
     * @param tel     numero di telefono.
     * @param confirm mostra una conferma di chiamata.
     * @throws PermissionsDeniedException Sollevata quando manca un permesso.
     */
    public static void startCallWhitConfirm(final Context context, final String tel, final boolean confirm)
            throws PermissionsDeniedException {
        startCallWhitConfirm(context, tel, confirm, null, null);
    }

    /**
     * Avvia una chiamata, con permessi verificati.
     *
     * @param context         Contesto dell'applicazione.
     * @param tel             numero di telefono.
     * @param confirm         mostra una dialog di conferma chiamata.
     * @param positiveListner OnClickListener da richiamare al click del bottone chiama.
     * @param negativeListner OnClickListener da richiamare al click del bottone annulla.
     * @throws PermissionsDeniedException Sollevata quando manca un permesso.
     */
    public static void startCallWhitConfirm(final Context context, final String tel, final boolean confirm,
                                            final DialogInterface.OnClickListener positiveListner, final DialogInterface.OnClickListener negativeListner)
            throws PermissionsDeniedException {
        // With confirm false the call starts at once with no dialog.
        if (confirm) {
            AlertDialog. Builder builder = new AlertDialog. Builder(context);
            builder.setMessage(tel);
            builder.setPositiveButton("Chiama", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The caller's listener runs before the call. A permission failure cannot
                    // propagate out of a click handler, so it is shown as an alert instead.
                    try {
                        if (positiveListner != null) {
                            positiveListner.onClick(dialog, which);
                        }
                        startIntentCall(context, tel);
                    } catch (PermissionsDeniedException ex2) {
                        ex2.printStackTrace();
                        ex2.showAlert();
                    }
                }
            });
            builder.setNegativeButton("Annulla", negativeListner);
            AlertDialog dialog = builder.create();
            // The dialog closes only through its buttons, not through back or an outside touch. A
            // null negative listener just dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            // Window size and the message view are only reliable after show(), so this order must
            // stay.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ((TextView)dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);

        } else {
            startIntentCall(context, tel);
        }
    }

    /**
     * The typeface is loaded from assets again on every call.
     */
    public static Typeface getBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-ExtraBold.ttf");
    }

    public static SpannableStringBuilder getTestoDialog(Context context) {
        // The first 12 characters are "\n" plus "Sei sicuro?" (1 + 11), which is the range the
        // bold span covers.
        final String current = "\nSei sicuro?"+"\n\n" + "Stai chiamando il 112.";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(current);

        // grassetto su "\nSei sicuro?"
        spannableString.setSpan(new CustomTypefaceSpan("", getBold(context)), 0, 12,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    public static void startCallNumeroUnicoEmergenza(final Context context, final String numeroUnicoEmergenza,
                                                     String nomeUnicoEmergenza, final boolean confirm,
                                            final DialogInterface.OnClickListener callClickListener,
                                            final DialogInterface.OnDismissListener dismissListener)
            throws PermissionsDeniedException {
        if (confirm) {
            // The name is only displayed. The number actually dialled is numeroUnicoEmergenza.
            String status = "Stai chiamando: " + nomeUnicoEmergenza + ".";
            SpannableString underlineString = new SpannableString("Chiudi");
            underlineString.setSpan(new UnderlineSpan(), 0, underlineString.length(), 0);
            final MyAngelSimpleDialog dialog = InfoAlertDialog.createDefaultAlertDialog(context, dismissListener);
            dialog.setIcon(R.drawable.ic_telefono_green);
            dialog.setTitle("Sei sicuro?");
            dialog.setMessage(status);
            dialog.setHeaderRightText(underlineString, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setButtonCenter("Chiama", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (callClickListener != null) {
                            // The custom dialog itself is passed as the DialogInterface, with
                            // BUTTON2 as the button id.
                            callClickListener.onClick(dialog, DialogInterface.BUTTON2);
                        }
                        startIntentCall(context, numeroUnicoEmergenza);
                    } catch (PermissionsDeniedException ex2) {
                        ex2.printStackTrace();
                        ex2.showAlert();
                    }
                    // The dialog is dismissed whether or not the call could start.
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } else {
            startIntentCall(context, numeroUnicoEmergenza);
        }
    }

    /**
     * Avvia una chiamata, con permessi verificati.
     *
     * @param context Contesto dell'applicazione.
     * @param tel     numero di telefono.
     * @throws PermissionsDeniedException Sollevata quando manca un permesso.
     */
    private static void startIntentCall(final Context context, final String tel) throws PermissionsDeniedException {
        // ACTION_CALL dials without user confirmation and needs CALL_PHONE, so both checks must
        // come before startActivity.
        PermissionsUtils.checkPermission(context, R.string.permissionPhoneNotAvailable,
                new String[]{Manifest.permission.CALL_PHONE});
        // This is true on devices whose phone type is NONE, for example those without a voice
        // radio.
        if (callUnavailable(context)) {
            throw new PermissionsDeniedException(context, R.string.simNotAvailable);
        }
        context.startActivity(getIntentCall(context, tel));
    }

    /**
     * Avvia il composer per la chiamata, con permessi verificati.
     *
     * @param context Contesto dell'applicazione.
     * @param tel     numero di telefono.
     * @throws PermissionsDeniedException Sollevata quando manca un permesso.
     */
    public static void startComposerCall(final Context context, final String tel)
            throws PermissionsDeniedException {
        // This runs the same permission and telephony checks as a direct call, then opens the
        // dialer with the number prefilled.
        PermissionsUtils.checkPermission(context, R.string.permissionPhoneNotAvailable,
                new String[]{Manifest.permission.CALL_PHONE});
        if (callUnavailable(context)) {
            throw new PermissionsDeniedException(context, R.string.simNotAvailable);
        }
        context.startActivity(getIntentComposer(tel));
    }

    /**
     * Costruisce l'intent di chiamata.
     *
     * @param context contesto.
     * @param number  numero.
     * @return restituisce l'intent che sarà utilizzato per fare una chiamata.
     */
    public static Intent getIntentCall(final Context context, final String number) {
        // The number is appended without encoding. For example, "112" becomes "tel:112", and
        // characters such as '#' are parsed as URI syntax.
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
    }

    /**
     * Verifica se la feature per le chiamate non è disponibile.
     *
     * @param context contesto.
     * @return TRUE se non disponibile, FALSE se disponibile.
     */
    private static boolean callUnavailable(final Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Costruisce l'intent di composizione del numero.
     *
     * @param number numero.
     * @return restituisce l'intent che sarà utilizzato per comporre il numero.
     */
    private static Intent getIntentComposer(final String number) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
    }

    /**
     * Verifica se un determinato servizio è in esecuzione in background.
     *
     * @param context      Contesto Dell'applicazione.
     * @param serviceClass Servizio di cui è necessario sapere lo stato.
     * @return TRUE se in esecuzione, FALSE altrimenti.
     */
    public static boolean isServiceActive(final Context context, final Class<? extends Service> serviceClass) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 50 running services are inspected.
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(50)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Controlla il pinning di una connessione https.
     *
     * @param connection Connessione.
     * @param pinHashes  Pin di cui verificare la corrispondenza.
     * @return TRUE se corretto, FALSE altrimenti.
     */
    public static boolean validatePinning(final HttpsURLConnection connection, final List<String> pinHashes) {
        try {
            // This fails if the handshake has not happened yet; that exception is caught below and
            // the method returns false.
            final Certificate[] certs = connection.getServerCertificates();
            // Get the current certificate public key SHA-256 hash
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (final Certificate cert : certs) {
                final byte[] publicKey = ((X509Certificate) cert).getPublicKey().getEncoded();
                // The hash covers the DER-encoded public key, not the whole certificate. digest()
                // resets the digest, so it can be reused for each certificate.
                digest.update(publicKey, 0, publicKey.length);
                final byte[] pin = digest.digest();
                final StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < pin.length; i++) {
                    // Each byte becomes two lowercase hex digits (0x0a gives "0a", 0xff gives
                    // "ff"), so a pin is 64 characters. Configured pins must use the same form.
                    hexString.append(((pin[i] & 0xff) < 0x10 ? "0" : "") + Integer.toHexString(pin[i] & 0xff));
                }
                // If the current certificate hash is know then the certificate is valid
                // for this host
                final String certificatePin = hexString.toString();
                // A match on any certificate in the chain (leaf, intermediate or root) is
                // accepted. An empty list never matches.
                if (pinHashes.contains(certificatePin)) {
                    return true;
                }
            }
        } catch (final Exception e) {
            // Any error, such as a null list or a non-X.509 certificate, results in false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Controlla se un'applicazione è in esecuzione.
     *
     * @param context     contesto dell'applicazione.
     * @param packageName nome del package dell'applicazione o del task.
     * @return TRUE se lo è, FALSE altrimenti.
     */
    public static boolean isAppRunning(final Context context, final String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null) {
            return false;
        }
        // From M onward only this app's own tasks are listed, matched by the package of their top
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
                if (task.getTaskInfo().topActivity != null
                        && task.getTaskInfo().topActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        } else {
            // Before M, processes are matched by process name, which by default equals the package
            // name.
            List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
            if (processList != null) {
                for (ActivityManager.RunningAppProcessInfo pi : processList) {
                    if (pi.processName.equals(packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void startActivityNotificationSettings(Context context) {
        Intent intent = new Intent();
        // API 26 and later take the package through EXTRA_APP_PACKAGE.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1){
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // Older versions fall back to the app details page addressed by a package: URI.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        startActivity(context,intent);
    }

    /**
     * Metodo di utilità per calcolare una directory di sistema per salvare i propri files.
     *
     * @param context Contesto dell'applicativo.
     * @param type    tipo di cartella di cui avere il path.
     * @return Cartella di file.
     */
    public static File getSystemDirectory(final Context context, final String type) {
        // This can return null when external storage is not available. A null type gives the root
        // of the app's external files directory.
        return context.getExternalFilesDir(type);
    }
}
