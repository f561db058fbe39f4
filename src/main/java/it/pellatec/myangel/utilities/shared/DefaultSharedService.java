/*
 * Stores preference values unencrypted in the SharedPreferences that getInstance returns. Strings
 * and primitives use the native typed putters; objects and lists are written as Gson JSON strings
 * and parsed back with Gson on read. Ordinary writes use apply(), while the saveDataSynchronously
 * variants use commit() and return its success flag. Typed getters fall back to fixed defaults
 * when a key is absent, and list reads build an empty list for a missing key.
 */
package it.pellatec.myangel.utilities.shared;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;

import it.pellatec.myangel.utilities.action.EmptyDataAction;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so only classes in this package can name or construct it.
 */
class DefaultSharedService extends SharedService {

    DefaultSharedService(final String keyPreference) {
        super(keyPreference);
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, final String value) {
        this.getInstance(context).edit().putString(key, value).apply();
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, final boolean value) {
        // Stored natively as a boolean, so reading the same key with getString throws
        // ClassCastException, as SharedPreferences does on a type mismatch.
        this.getInstance(context).edit().putBoolean(key, value).apply();
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, final int value) {
        this.getInstance(context).edit().putInt(key, value).apply();
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, final long value) {
        this.getInstance(context).edit().putLong(key, value).apply();
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, final float value) {
        this.getInstance(context).edit().putFloat(key, value).apply();
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final Object value) {
        final String json = new GsonBuilder().create().toJson(value);
        // The key is the simple class name, matching getObject(Context, Class); the JSON goes
        // through the String overload and is stored as plain text.
        this.saveData(context, value.getClass().getSimpleName(), json);
    }

    @Override
    public void saveDataByName(@NonNull final Context context, @NonNull final Object value) {
        final String json = new GsonBuilder().create().toJson(value);
        this.saveData(context, value.getClass().getName(), json);
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, @NonNull final Object value) {
        this.saveData(context, key, new GsonBuilder().create().toJson(value));
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, @NonNull final List list) {
        final SharedPreferences mPrefs = this.getInstance(context);
        final String json = new GsonBuilder().create().toJson(list);
        // Same stored form as saveData(Context, String, Object): the list's JSON array text under
        // the given key.
        mPrefs.edit().putString(key, json).apply();
    }

    @Override
    public boolean saveDataSynchronously(@NonNull final Context context, @NonNull final String key, @NonNull final List list) {
        return this.saveDataSynchronously(context, key, new GsonBuilder().create().toJson(list));
    }

    @Override
    public boolean saveDataSynchronously(@NonNull final Context context, @NonNull final String key, final String value) {
        final SharedPreferences mPrefs = this.getInstance(context);
        LOGGER.debug("Saving data -> {}", value);
        // commit() writes on the calling thread and returns whether the change reached storage.
        return mPrefs.edit().putString(key, value).commit();
    }

    @Override
    public boolean saveDataSynchronously(@NonNull final Context context, @NonNull final String key, @NonNull final Object value) {
        return this.saveDataSynchronously(context, key, new GsonBuilder().create().toJson(value));
    }

    @Override
    public String getString(@NonNull final Context context, @NonNull final String key) {
        // A missing key reads as the empty string.
        return this.getString(context, key, "");

    }

    @Override
    public String getString(@NonNull final Context context, @NonNull final String key, @NonNull final String defaultValue) {
        return this.getInstance(context).getString(key, defaultValue);
    }

    @Override
    public boolean getBoolean(@NonNull final Context context, @NonNull final String key) {
        return this.getInstance(context).getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(@NonNull final Context context, @NonNull final String key, final boolean defaultValue) {
        return this.getInstance(context).getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(@NonNull final Context context, @NonNull final String key) {
        // A missing key yields -1, so a stored -1 looks the same as an absent entry; the crypt
        // variant returns 0 instead.
        return this.getInstance(context).getInt(key, -1);
    }

    @Override
    public long getLong(@NonNull final Context context, @NonNull final String key) {
        return this.getInstance(context).getLong(key, -1);
    }

    @Override
    public float getFloat(@NonNull final Context context, @NonNull final String key) {
        return this.getInstance(context).getFloat(key, -1);
    }

    @Override
    public <T> T getObject(@NonNull final Context context, @NonNull final Class<T> clas) {
        return this.getObject(context, clas.getSimpleName(), clas);
    }

    @Override
    public <T> T getObjectByName(@NonNull final Context context, @NonNull final Class<T> clas) {
        return this.getObject(context, clas.getName(), clas);
    }

    @Override
    public <T> String getObjectToJson(@NonNull final Context context, @NonNull final Class<T> clas) {
        try {
            return this.getJson(context, clas.getSimpleName());
        } catch (final EmptyDataAction e) {
            return null;
        }
    }

    @Override
    public <T> String getObjectByNameToJson(@NonNull final Context context, @NonNull final Class<T> clas) {
        try {
            return this.getJson(context, clas.getName());
        } catch (final EmptyDataAction e) {
            return null;
        }
    }

    @Override
    public <T> T getObject(@NonNull final Context context, @NonNull final String key, @NonNull final Class<T> clas) {
        try {
            final String json = this.getJson(context, key);
            // The stored JSON is parsed into clas; if getJson throws EmptyDataAction, the result
            // is null.
            return new GsonBuilder().create().fromJson(json, clas);
        } catch (final EmptyDataAction e) {
            return null;
        }
    }

    @Override
    public <T> List<T> getListPreferences(@NonNull final Context context, @NonNull final String key, @NonNull final Class<T> type) {
        final SharedPreferences mPrefs = this.getInstance(context);
        // A missing key reads as "[]", which Gson parses into an empty ArrayList, not null.
        final String json = mPrefs.getString(key, "[]");
        // Parameterizing ArrayList with type makes Gson build instances of type; a raw list would
        // give generic maps for object elements.
        final ParameterizedType parametrizzato = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, type);
        return new GsonBuilder().create().fromJson(json, parametrizzato);
    }

    @Override
    public <T, R extends List> R getListPreferences(@NonNull final Context context, @NonNull final String key, @NonNull final Class<T> type, @NonNull final Class<R> listType) {
        final SharedPreferences mPrefs = this.getInstance(context);
        final String json = mPrefs.getString(key, null);
        // Unlike the three-argument overload, absence is detected with a null default, and the
        // empty list is made by reflection from listType. That needs an accessible no-argument
        // constructor; on failure the trace is printed and null is returned.
        if (json == null) {
            try {
                return listType.newInstance();
            } catch (final InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // listType<type> tells Gson both the collection class and the element class:
            // LinkedList and Foo give LinkedList<Foo>.
            final ParameterizedType parametrizzato = $Gson$Types.newParameterizedTypeWithOwner(null, listType, type);
            return new GsonBuilder().create().fromJson(json, parametrizzato);
        }
    }
}
