/*
 * Static front end that forwards each typed save and get call to a new SharedService from
 * SharedServiceFactory.getDefault(DEFAULT). Because DEFAULT's name is empty, that service uses the
 * file named after the package alone. The tool methods do not delegate. They repeat the
 * SharedService logic over this class's own getInstance, which opens that same file. So values
 * written through either path are visible to the other.
 */
package it.pellatec.myangel.utilities.shared;

import android.content.Context;
import android.content.SharedPreferences;

import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.logger.Logger;

import java.util.List;
import java.util.Map;

import static it.pellatec.myangel.utilities.shared.SharedServiceFactory.getDefault;
import static it.pellatec.myangel.utilities.shared.SharedServiceFactory.Type.DEFAULT;

@Deprecated
public abstract class SharedUtils {

    /**
     * Shared by all the static removal methods to log removed keys.
     */
    private static final Logger LOGGER = Logger.getIntance(SharedUtils.class);

    public static void saveData(Context context, String chiave, String valore) {
        // A fresh service is built on every call; no state is kept between calls except what is in
        // the preferences file.
        getDefault(DEFAULT).saveData(context, chiave, valore);
    }

    public static void saveData(Context context, String key, boolean bool) {
        getDefault(DEFAULT).saveData(context, key, bool);
    }

    public static void saveData(Context context, String key, int value) {
        getDefault(DEFAULT).saveData(context, key, value);
    }

    public static void saveData(Context context, String key, long value) {
        getDefault(DEFAULT).saveData(context, key, value);
    }

    public static void saveData(Context context, String key, float value) {
        getDefault(DEFAULT).saveData(context, key, value);
    }

    // JSON

    public static void saveData(Context context, Object inputObj) {
        // Forwards to the keyless object save, which is itself deprecated in SharedService.
        getDefault(DEFAULT).saveData(context, inputObj);
     }

    public static void saveData(Context context, String key, Object inputObj) {
        getDefault(DEFAULT).saveData(context, key, inputObj);
    }

    public static void saveData(Context context, String key, List listPreferences) {
        getDefault(DEFAULT).saveData(context, key, listPreferences);
    }

    // GET

    public static String getString(Context context, String chiave) {
        return getDefault(DEFAULT).getString(context, chiave);
    }

    public static boolean getBoolean(Context context, String key) {
        return getDefault(DEFAULT).getBoolean(context, key);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getDefault(DEFAULT).getBoolean(context, key, defaultValue);
    }

    public static int getInt(Context context, String key) {
        return getDefault(DEFAULT).getInt(context, key);
    }

    public static long getLong(Context context, String key) {
        return getDefault(DEFAULT).getLong(context, key);
    }

    public static float getFloat(Context context, String key) {
        return getDefault(DEFAULT).getFloat(context, key);
    }

    // JSON

    public static <T> T getObject(Context context, Class<T> classType) {
        return getDefault(DEFAULT).getObject(context, classType);
    }

    public static <T> T getObject(Context context, String key, Class<T> itemClass) {
        return getDefault(DEFAULT).getObject(context, key, itemClass);
    }

    public static <T> List<T> getListPreferences(final Context context, String key, final Class<T> itemClass) {
        return getDefault(DEFAULT).getListPreferences(context, key, itemClass);
    }

    // TOOLS

    public static void removeObject(Context context, Class<?> classObj) {
        // Delegates, so the key removed is the class's simple name, as in
        // SharedService.removeObject.
        getDefault(DEFAULT).removeObject(context, classObj);
    }

    /**
     * Opens the same file as a SharedService built with an empty suffix, the package name with
     * nothing appended.
     */
    protected static SharedPreferences getInstance(final Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * This is a compile-time constant, so declaring it after the methods that use it does not
     * matter.
     */
    private static final String JSON_END_LINE = ",\n";
    public static void prettyPrint(Context context) {
        final Logger log = Logger.getIntance("SharedPreferences");
        final Map<String, ?> all = getInstance(context).getAll();
        final StringBuilder json = new StringBuilder("\n{\n");
        // The loop and the if have no braces; the whole append chain is the single statement under
        // the if, so only keys other than "Utente" are added.
        for (Map.Entry<String, ?> stringEntry : all.entrySet())
            if (!stringEntry.getKey().equals("Utente"))
                json
                        .append("\t\t")
                        .append(stringEntry.getKey())
                        .append(": ")
                        .append(stringEntry.getValue())
                        .append(JSON_END_LINE);
        TextUtils.replaseLastString(json, JSON_END_LINE);
        json.append("\n}");
        log.debug(json);
    }

    /**
     * Exact-match removal batched into one apply; absent keys are ignored but still logged as
     * removed.
     */
    public static void removeKeys(final Context context, final String... keys) {
        final SharedPreferences prefs = getInstance(context);
        final SharedPreferences.Editor editor = prefs.edit();

        for (final String k : keys) {
            editor.remove(k);
            LOGGER.debug("Removed key {}", new Object[]{k});
        }
        editor.apply();
    }

    /**
     * Removes every key that contains one of the patterns.
     */
    public static void removeContainsKeys(final Context context, final String... keys) {
        final SharedPreferences prefs = getInstance(context);
        final SharedPreferences.Editor editor = prefs.edit();

        for (final String k : keys) {
            // The snapshot from getAll does not change until apply, so each pattern sees the same
            // key set. An empty pattern matches and removes every key.
            for (final String tmp : prefs.getAll().keySet()) {
                if (tmp.contains(k)) {
                    editor.remove(tmp);
                    LOGGER.debug("Removed key {}", new Object[]{tmp});
                }
            }
        }
        editor.apply();
    }

    /**
     * Prefix version of removeContainsKeys. It removes every key with one of the prefixes, and logs
     * nothing.
     */
    public static void removeStartsWithKeys(final Context context, final String... keys) {
        final SharedPreferences prefs = getInstance(context);
        final SharedPreferences.Editor editor = prefs.edit();

        // startsWith("") is true for every key, so an empty prefix clears the whole file.
        for (final String k : keys) {
            for (final String tmp : prefs.getAll().keySet()) {
                if (tmp.startsWith(k)) {
                    editor.remove(tmp);
                }
            }
        }
        editor.apply();
    }
}
