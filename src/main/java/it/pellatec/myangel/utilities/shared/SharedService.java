/*
 * Defines shared key-value storage on Android SharedPreferences. Subclasses implement the typed
 * save and load methods, including object and list storage. This base class supplies key removal,
 * a debug dump and a raw string lookup for its subclasses. Every helper here reaches the store
 * through getInstance, which picks a preferences file named after the app package plus an optional
 * suffix fixed in the constructor. The removal methods collect their edits in one Editor and
 * finish with apply, so the changes show in memory at once and are written to disk in the
 * background.
 */
package it.pellatec.myangel.utilities.shared;

import android.content.Context;
import android.content.SharedPreferences;

import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.logger.Logger;

import java.util.List;
import java.util.Map;

public abstract class SharedService {

    /**
     * Appended after every entry in prettyPrint, then handed with the builder to
     * TextUtils.replaseLastString before the closing brace is added.
     */
    private static final String JSON_END_LINE = ",\n";
    protected final Logger LOGGER;
    /**
     * Suffix added to the package name by getInstance; it is fixed for the life of the instance,
     * so one service always reads and writes the same file.
     */
    private final String sharedName;

    /**
     * The constructor is package-private, so only classes in this package can subclass or create a
     * SharedService.
     */
    SharedService(String name) {
        LOGGER = Logger.getIntance(SharedService.class.getSimpleName(), name);
        // When TextUtils.isEmptyNull(name) is true the suffix is empty; otherwise it is a dash
        // plus the name. For example, "test" gives the file "<package>-test", and "" gives just
        // "<package>".
        sharedName = TextUtils.isEmptyNull(name) ? "" : "-" + name;
    }

    // DEFAULT
    public abstract void saveData(Context context, String chiave, String valore);
    /**
     * Subclasses decide how each type is stored and what the getters without a default return; the
     * tool methods below work on raw keys in whatever file getInstance returns.
     */
    public abstract String getString(Context context, String chiave);
    public abstract String getString(Context context, String chiave, String defaultValue);
    public abstract void saveData(Context context, String key, boolean bool);
    public abstract boolean getBoolean(Context context, String key);
    public abstract boolean getBoolean(Context context, String key, boolean defaultValue);
    public abstract void saveData(Context context, String key, int value);
    public abstract int getInt(Context context, String key);
    public abstract void saveData(Context context, String key, long value);
    public abstract long getLong(Context context, String key);
    public abstract void saveData(Context context, String key, float value);
    public abstract float getFloat(Context context, String key);

    // JSON

    @Deprecated
    public abstract void saveData(Context context, Object inputObj);
    public abstract void saveData(Context context, String key, Object inputObj);
    public abstract boolean saveDataSynchronously(Context context, String key, Object inputObj);
    public abstract void saveDataByName(Context context, Object inputObj);
    public abstract boolean saveDataSynchronously(Context context, String key, String json);
    public abstract boolean saveDataSynchronously(Context context, String key, List listPreferences);
    public abstract void saveData(Context context, String key, List listPreferences);

    @Deprecated
    public abstract <T> T getObject(Context context, Class<T> classType);
    public abstract <T> T getObject(Context context, String key, Class<T> itemClass);
    public abstract <T> T getObjectByName(Context context, Class<T> classType);

    @Deprecated
    public abstract <T> String getObjectToJson(Context context, Class<T> classType);
    public abstract <T> String getObjectByNameToJson(Context context, Class<T> classType);

    // LIST
    public abstract <T> List<T> getListPreferences(final Context context, String key, final Class<T> itemClass);
    /**
     * The listType argument lets the caller name the concrete List class it expects back.
     */
    public abstract <T, R extends List> R getListPreferences(Context context, String key, Class<T> itemType, Class<R> listType);

    // TOOLS
    public void removeObject(final Context context, final Class<?> classObj) {
        // The key is the class's simple name, so two classes with the same simple name in
        // different packages share one key.
        removeObject(context, classObj.getSimpleName());
    }
    public void removeObject(final Context context, final String key) {
        final SharedPreferences prefs = getInstance(context);
        // apply does not report failure; an absent key is simply ignored.
        prefs.edit().remove(key).apply();
    }

    /**
     * Each key must match exactly; keys that are not present are skipped. An empty argument list
     * still calls apply, but with nothing to change.
     */
    public void removeKeys(final Context context, final String... keys) {
        final SharedPreferences prefs = getInstance(context);
        final SharedPreferences.Editor editor = prefs.edit();

        for (final String k : keys) {
            editor.remove(k);
            LOGGER.debug("Removed key {}", new Object[]{k});
        }
        editor.apply();
    }

    public void removeContainsKeys(final Context context, final String... keys) {
        final SharedPreferences prefs = getInstance(context);
        final SharedPreferences.Editor editor = prefs.edit();

        for (final String k : keys) {
            // getAll is read again for each pattern, but removals stay pending in the editor until
            // apply, so every pass sees the same keys. A key matching several patterns is queued
            // more than once, which does no harm. An empty pattern matches every key.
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
     * Works like removeContainsKeys but tests prefixes and logs nothing; an empty prefix also
     * removes every key.
     */
    public void removeStartsWithKeys(final Context context, final String... keys) {
        final SharedPreferences prefs = getInstance(context);
        final SharedPreferences.Editor editor = prefs.edit();

        for (final String k : keys) {
            for (final String tmp : prefs.getAll().keySet()) {
                if (tmp.startsWith(k)) {
                    editor.remove(tmp);
                }
            }
        }
        editor.apply();
    }

    /**
     * Logs every stored entry as tab-indented "key: value" lines inside braces; values are printed
     * through their string form, whatever their stored type.
     */
    public void prettyPrint(Context context) {
        final Logger log = Logger.getIntance("SharedPreferences");
        final Map<String, ?> all = getInstance(context).getAll();
        final StringBuilder json = new StringBuilder("\n{\n");
        for (Map.Entry<String, ?> stringEntry : all.entrySet()) {
            // The entry whose key is exactly "Utente" is left out of the dump.
            if (!stringEntry.getKey().equals("Utente")) {
                json
                    .append("\t\t")
                    .append(stringEntry.getKey())
                    .append(": ")
                    .append(stringEntry.getValue())
                    .append(JSON_END_LINE);
            }
        }
        TextUtils.replaseLastString(json, JSON_END_LINE);
        json.append("\n}");
        log.debug(json);
    }

    /**
     * SharedPreferences.getString returns the null default when the key is absent, and that case
     * is turned into EmptyDataAction. A key holding a non-string value makes getString throw
     * ClassCastException instead.
     */
    protected String getJson(Context context, String key) throws EmptyDataAction {
        final String json = getInstance(context).getString(key, null);
        if (json == null) {
            throw new EmptyDataAction("Not json from key " + key);
        }
        return json;
    }

    /**
     * Uses MODE_PRIVATE. Every tool method in this class goes through here, so a subclass that
     * overrides it moves all of them to another file.
     */
    protected SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences(context.getPackageName() + sharedName, Context.MODE_PRIVATE);
    }

}
