package it.pellatec.myangel.graphics.dialog;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import it.pellatec.myangel.utilities.action.FoundDataAction;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.java.ArrayUtils;
import it.pellatec.myangel.utilities.java.ClassUtils;
import it.pellatec.myangel.utilities.permission.PermissionType;
import it.pellatec.myangel.utilities.permission.annotation.ForcePermissions;
import it.pellatec.myangel.utilities.permission.annotation.Permissions;
import it.pellatec.myangel.utilities.util.PermissionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Classe di utility che gestisce i permessi
 * <ul>
 *     <li>checkAndShowPermission(activity, CLASSE, requestCode) {@link Activity#onRequestPermissionsResult(int, String[], int[])} con controllo dei permessi</li>
 *     <li>checkAndShowNativePermissions(activity, CLASSE, requestCode) Alla chiamata del metodo {@link Activity#onCreate(Bundle, PersistableBundle)}}</li>
 * </ul>
 * E' possibile aggiungere un'annotation al activity per gestire al meglio il dialog con l'utente<br>
 * Di seguito uno snippet di codice.<br>
 * Attenzione. non tutte le attribuzioni dell'annotation sono obbligatorie<br>
 * <p>
 * <code>
 * @Permissions({PermissionType.CAMERA,
 * PermissionType.INTERNET,
 * PermissionType.NETWORK_STATE,
 * PermissionType.WRITE_EXTERNAL_STORAGE}
 * )<br>
 * @ForcePermissions({PermissionType.WRITE_EXTERNAL_STORAGE})<br>
 * public class ActivityPermissions extends AppCompatActivity {<br>
 * <br>
 *     @Override<br>
 *     protected void onCreate(Bundle savedInstanceState) {<br>
 *         super.onCreate(savedInstanceState);<br>
 * <br>
 *         AlertPermissionUtils.checkAndShowNativePermissions(this, this.getClass(), REQUEST_CODE);<br>
 *     }<br>
 * <br>
 *     @Override<br>
 *     public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {<br>
 *         super.onRequestPermissionsResult(requestCode, permissions, grantResults);<br>
 *         try {<br>
 *             List<String> permissionsPass = AlertPermissionUtils.checkAndShowPermission(this, this.getClass(), REQUEST_CODE);<br>
 *             //Do something action on granted permissions.<br>
 *         } catch (PermissionsDeniedException e) {<br>
 *             e.printStackTrace();<br>
 *         }<br>
 *     }<br>
 * }<br>
 * </code>
 */
public abstract class AlertPermissionUtils {

    // True while a result is being replayed to the activity, so the re-check does not show the alert again.
    private static boolean replayingResult;

    protected AlertPermissionUtils() {
    }

    /**
     * Metodo che controlla i permessi indicati dall'annotation {@link Permissions} della classe
     *
     * @param clazz classe di riferimento (Activity)
     * @return Lista dei permessi concessi
     */
    public static List<String> checkAndShowPermission(final Activity activity, final Class<?> clazz, final int requestCode) throws PermissionsDeniedException {
        Permissions annotation = ClassUtils.getAnnotation(clazz, Permissions.class);
        if (annotation != null) {
            PermissionType[] value = annotation.value();
            return checkAndShowPermission(activity, value, requestCode);
        }
        return new ArraySetList<>();
    }

    /**
     * Metodo che richiede i permessi all'utente e mostra un'alert con i permessi richiesti e non concessi
     *
     * @param activity    Activity
     * @param permissions {@link PermissionType} da checare
     * @param requestCode valore del requestCode
     * @return Array con i permessi concessi
     * @throws PermissionsDeniedException Eccezione sollevata quando la richiesta viene negata
     */
    private static List<String> checkAndShowPermission(final Activity activity, final PermissionType[] permissions, final int requestCode) throws PermissionsDeniedException {
        // Throws after showing the alert if any type is missing, so callers that do not catch the
        // exception perform no action with a partial grant. With null or empty input it returns an
        // empty list.
        final ArraySetList<String> permissionsGranted = new ArraySetList<>();
        if (CollectionUtils.isNotEmpty(permissions)) {
            final ArraySetList<PermissionType> permissionNoGranted = new ArraySetList<>();
            final ArraySetList<String> permissionsDenied = new ArraySetList<>();
            //Si controlla ogni singolo permessi
            for (final PermissionType type : permissions) {
                try {
                    // Each type is checked as a whole. A failure puts all of its names into the
                    // denied list, even if some of them were granted.
                    PermissionsUtils.checkPermission(activity, type.getPermissionNames());
                    permissionsGranted.addAllOverride(type.getPermissionNames());
                } catch (PermissionsDeniedException e) {
                    permissionNoGranted.add(type);
                    permissionsDenied.addAllOverride(type.getPermissionNames());
                }
            }
            //Se si verifica un non permesso si mostra alla'utente un'alert dialog per inviare l'utente alle impostazioni per modificare i privilegi.
            if (CollectionUtils.isNotEmpty(permissionNoGranted)) {
                final PermissionAlert permissionAlert = new PermissionAlert(activity, false, null);
                // Both buttons share this listener. It replays a permission result to the activity
                // from the already computed lists.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Names and codes are added in the same order, so index i of each array
                        // matches. For example, 2 granted and 1 denied give [g1, g2, d1] with
                        // [GRANTED, GRANTED, DENIED].
                        List<String> allPermissions = new ArraySetList<String>();
                        List<Integer> iArray = new ArrayList<>();
                        allPermissions.addAll(permissionsGranted);
                        for (String ig : permissionsGranted) {
                            iArray.add(PackageManager.PERMISSION_GRANTED);
                        }
                        allPermissions.addAll(permissionsDenied);
                        for (String ig : permissionsDenied) {
                            iArray.add(PackageManager.PERMISSION_DENIED);
                        }

                        permissionAlert.dismiss();
                        // Activity.onRequestPermissionsResult exists only from API 23, so on older
                        // devices the click only dismisses the alert.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            replayingResult = true;
                            try {
                                activity.onRequestPermissionsResult(requestCode, allPermissions.toArray(new String[0]), ArrayUtils.convertToIntArray(iArray));
                            } finally {
                                replayingResult = false;
                            }
                        }
                    }
                };
                permissionAlert.setButtonLeftClickListener(onClickListener);
                permissionAlert.setButtonRightClickListener(onClickListener);
                // The message uses the denied types, not the raw names.
                if (!replayingResult) {
                    permissionAlert.show(permissionNoGranted.toArray(new PermissionType[]{}));
                }
                //Si lancia un'eccezione in modo che il ritorno che non sia protetto non esegua nessun'azione.
                throw new PermissionsDeniedException(activity, permissionsDenied);
            }
        }
        return permissionsGranted;
    }

    /**
     * Metdo che mostra mostra il dialog di richiesta di permessi nativo.
     *
     * @param activity    Activity
     * @param clazz       Classe Activity annotata
     * @param requestCode valore del requestCode
     */
    public static void checkAndShowNativePermissions(final Activity activity, final Class<?> clazz, final int requestCode) {
        Permissions annotation = ClassUtils.getAnnotation(clazz, Permissions.class);
        List<String> pKeys = new ArraySetList<>();
        if (annotation != null) {
            PermissionType[] value = annotation.value();
            for (PermissionType type : value) {
                pKeys.addAll(Arrays.asList(type.getPermissionNames()));
            }
            if (!pKeys.isEmpty()) {
                // The native request is asynchronous. The checks below therefore see the state
                // before the user answers this request.
                ActivityCompat.requestPermissions(activity, pKeys.toArray(new String[]{}), requestCode);
            }
            ForcePermissions forcePermissionsAnnotation = ClassUtils.getAnnotation(clazz, ForcePermissions.class);
            if (forcePermissionsAnnotation != null) {
                PermissionType[] forcePermissions = forcePermissionsAnnotation.value();
                // An empty @ForcePermissions means that every type in @Permissions is forced.
                if (forcePermissions.length == 0) {
                    forcePermissions = annotation.value();
                }
                List<PermissionType> permissionTypes = new ArraySetList<>();
                for (PermissionType type : forcePermissions) {
                    try {
                        for (String keyPermission : type.getPermissionNames()) {
                            // A type is selected as soon as one of its names is not granted and no
                            // rationale should be shown. shouldShowRequestPermissionRationale is
                            // false both before the first request and when further prompts are
                            // blocked.
                            if (ActivityCompat.checkSelfPermission(activity, keyPermission) != PackageManager.PERMISSION_GRANTED) {
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, keyPermission)) {
                                    // Thrown only to leave the inner loop, so each type is added
                                    // at most once.
                                    throw new FoundDataAction();
                                }
                            }
                        }
                    } catch (FoundDataAction ignore) {
                        permissionTypes.add(type);
                    }
                }
                try {
                    // With an empty selection no alert is shown. The exception is only logged
                    // here, because the caller gets no return value.
                    checkAndShowPermission(activity, permissionTypes.toArray(new PermissionType[]{}), requestCode);
                } catch (PermissionsDeniedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
