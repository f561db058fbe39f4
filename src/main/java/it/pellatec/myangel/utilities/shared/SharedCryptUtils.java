/*
 * Provides a static entry point to encrypted preferences. Each read and write looks up the DEFAULT
 * crypt service from SharedServiceFactory on every call and forwards its arguments unchanged. The
 * remove helpers work directly on the preference file named after the application package,
 * collecting all of a call's removals in one editor that is applied once at the end. removeObject
 * does both: it asks the service to remove the key and then removes it from that package file.
 */
package it.pellatec.myangel.utilities.shared;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import it.pellatec.myangel.utilities.logger.Logger;

import java.util.List;

@Deprecated
public abstract class SharedCryptUtils {

    /**
     * Used by removeKeys and removeContainsKeys to log each removed key.
     */
    private static final Logger LOGGER = Logger.getIntance(SharedCryptUtils.class);

    public static void saveData(Context context, String key, String value) {
        // The service is looked up on each call; this class keeps no reference to it.
        SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveData(context, key, value);
    }

    public static void saveData(Context context, String key, boolean value) {
        SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveData(context, key, value);
    }

    public static void saveData(Context context, String key, int value) {
        SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveData(context, key, value);
    }

    public static void saveData(Context context, String key, long value) {
        SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveData(context, key, value);
    }

    public static void saveData(Context context, String key, float value) {
        SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveData(context, key, value);
    }

    public static void saveData(Context context, Object data) {
        SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveData(context, data);
    }

    public static void saveData(Context context, String key, List list) {
        SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveData(context, key, list);
    }

    public static void saveData(Context context, String key, Object object) {
        SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveData(context, key, object);
    }

    public static boolean saveDataSynchronously(Context context, String key, List list) {
        return SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveDataSynchronously(context, key, list);
    }

    public static boolean saveDataSynchronously(Context context, String key, String value) {
        return SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveDataSynchronously(context, key, value);
    }

    public static String getString(Context context, String key) {
        return SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).getString(context, key);
    }

    public static boolean getBoolean(Context context, String key) {
        return SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).getBoolean(context, key);
    }

    public static int getInt(Context context, String key) {
        return SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).getInt(context, key);
    }

    public static long getLong(Context context, String key) {
        return SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).getLong(context, key);
    }

    public static float getFloat(Context context, String key) {
        return SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).getFloat(context, key);
    }

    public static <T> T getObject(Context context, Class<T> clas) {
        return SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).getObject(context, clas);
    }

    public static <T> T getObject(Context context, String key, Class<T> clas) {
        return SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).getObject(context, key, clas);
    }

    public static <T> List<T> getListPreferences(Context context, String key, Class<T> type) {
        return SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).getListPreferences(context, key, type);
    }

    public static <T, R extends List> R getListPreferences(Context context, String key, Class<T> type, Class<R> listType) {
        return SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).getListPreferences(context, key, type, listType);
    }

    public static void removeObject(@NonNull final Context context, @NonNull final Class<?> clazz) {
        // Uses the simple class name, the same key that saveData(Context, Object) writes under in
        // both service classes.
        SharedCryptUtils.removeObject(context, clazz.getSimpleName());
    }

    public static void removeObject(@NonNull final Context context, @NonNull final String key) {
        SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).removeObject(context, key);
        // The key is then also removed from the package-named file that the other remove helpers
        // use.
        SharedCryptUtils.getInstance(context).edit().remove(key).apply();
    }

    private static SharedPreferences getInstance(@NonNull final Context context) {
        // The file name is the application package name, opened in MODE_PRIVATE.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void removeKeys(@NonNull final Context context, @NonNull final String... keys) {
        final SharedPreferences mPrefs = SharedCryptUtils.getInstance(context);
        final SharedPreferences.Editor editor = mPrefs.edit();
        // Removals only collect in the editor, and nothing changes until apply() runs after the
        // loop; a key that is not present is ignored.
        for (final String key : keys) {
            editor.remove(key);
            LOGGER.debug("Removed key {}", key);
        }
        editor.apply();
    }

    public static void removeContainsKeys(@NonNull final Context context, @NonNull final String... containsKeys) {
        final SharedPreferences mPrefs = SharedCryptUtils.getInstance(context);
        final SharedPreferences.Editor editor = mPrefs.edit();
        for (final String key : containsKeys) {
            // getAll() shows the stored state, not the pending removals in the editor, so a key
            // matched by two fragments is removed twice, which has no extra effect.
            for (final String keysPreferences : mPrefs.getAll().keySet()) {
                // contains is case-sensitive and matches anywhere in the key: fragment "Stat"
                // removes both "Stat-date-x" and "myStat-1".
                if (keysPreferences.contains(key)) {
                    editor.remove(keysPreferences);
                    LOGGER.debug("Removed key {}", keysPreferences);
                }
            }
        }
        editor.apply();
    }

    public static void removeStartsWithKeys(@NonNull final Context context, @NonNull final String... startsWithKeys) {
        final SharedPreferences mPrefs = SharedCryptUtils.getInstance(context);
        final SharedPreferences.Editor editor = mPrefs.edit();
        for (final String key : startsWithKeys) {
            for (final String keysPreferences : mPrefs.getAll().keySet()) {
                // Case-sensitive prefix match, and unlike removeContainsKeys nothing is logged.
                // Passing SharedKey.STATISTICS_PREFIX_KEY clears every key built by the SharedKey
                // statistics helpers.
                if (keysPreferences.startsWith(key)) {
                    editor.remove(keysPreferences);
                }
            }
        }
        editor.apply();
    }
}
