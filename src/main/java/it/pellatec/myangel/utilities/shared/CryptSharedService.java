/*
 * Stores preference values encrypted. Each write passes the value through a shared symmetric crypt
 * manager and saves the result as a string, and the typed getters read that string back and
 * decrypt it into the requested class. Primitive writes are boxed and sent to the object write,
 * and list writes become Gson JSON text before encryption. Getters turn a missing or rejected
 * entry into null or a fixed default. The crypt manager is one static instance, created lazily by
 * the first call that needs it, so every instance of this class shares it.
 */
package it.pellatec.myangel.utilities.shared;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;

import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.crypt.CryptManagerFactory;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.security.crypt.NoMemorySecurityCryptManager;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class CryptSharedService extends SharedService {

    /**
     * Static, so one manager serves all instances; it stays null until getCryptManager first runs.
     */
    private static NoMemorySecurityCryptManager cryptManager = null;

    CryptSharedService(final String keyPreference) {
        super(keyPreference);
    }

    /**
     * Only the first call builds the manager from its context; later calls return the cached
     * instance and ignore the context they pass.
     */
    private NoMemorySecurityCryptManager getCryptManager(@NonNull final Context context) {
        if (CryptSharedService.cryptManager == null) {
            CryptSharedService.cryptManager = CryptManagerFactory.getNewInstanceNoM(context);
        }
        return CryptSharedService.cryptManager;
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, final String value) {
        final SharedPreferences mPrefs = this.getInstance(context);
        LOGGER.debug("Saving data -> {}", key);
        // The preference holds what cryptSymmetric returns, not the plain string, so it has to be
        // read back through decryptvalue or getObject. apply() queues the disk write and reports
        // no failure; saveDataSynchronously is the variant that returns the outcome.
        mPrefs.edit().putString(key, this.getCryptManager(context).cryptSymmetric(value)).apply();
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, final boolean value) {
        // Boxing picks the Object overload below, so the flag is encrypted as a Boolean, and
        // getBoolean later decrypts it with Boolean.class.
        this.saveData(context, key, Boolean.valueOf(value));
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, final int value) {
        this.saveData(context, key, Integer.valueOf(value));
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, final long value) {
        this.saveData(context, key, Long.valueOf(value));
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, final float value) {
        this.saveData(context, key, Float.valueOf(value));
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final Object value) {
        // The key is the simple class name, so classes with the same simple name in different
        // packages overwrite each other; getObject(Context, Class) reads the same key.
        this.saveData(context, value.getClass().getSimpleName(), value);
    }

    @Override
    public void saveDataByName(@NonNull final Context context, @NonNull final Object value) {
        // The key is the fully qualified class name, which getObjectByName reads back.
        this.saveData(context, value.getClass().getName(), value);
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, @NonNull final List list) {
        // The list becomes JSON text first and the String overload encrypts it; getListPreferences
        // decrypts to String and parses that JSON.
        this.saveData(context, key, new GsonBuilder().create().toJson(list));
    }

    @Override
    public void saveData(@NonNull final Context context, @NonNull final String key, @NonNull final Object value) {
        final SharedPreferences mPrefs = this.getInstance(context);
        LOGGER.debug("Saving data -> {}", key);
        // Unlike the list path, the object itself goes to the crypt manager with no Gson step
        // here, so cryptSymmetric decides how it is encoded.
        mPrefs.edit().putString(key, this.getCryptManager(context).cryptSymmetric(value)).apply();
    }

    @Override
    public boolean saveDataSynchronously(@NonNull final Context context, @NonNull final String key, @NonNull final List list) {
        return this.saveDataSynchronously(context, key, new GsonBuilder().create().toJson(list));
    }

    @Override
    public boolean saveDataSynchronously(@NonNull final Context context, @NonNull final String key, final String value) {
        final SharedPreferences mPrefs = this.getInstance(context);
        LOGGER.debug("Saving data -> {}", key);
        // commit() writes on the calling thread and returns whether the write succeeded; that flag
        // is passed back to the caller.
        return mPrefs.edit().putString(key, this.getCryptManager(context).cryptSymmetric(value)).commit();
    }

    @Override
    public boolean saveDataSynchronously(@NonNull final Context context, @NonNull final String key, @NonNull final Object value) {
        // Here the object is turned into JSON and the JSON string is encrypted, whereas
        // saveData(Context, String, Object) hands the raw object to the crypt manager.
        return this.saveDataSynchronously(context, key, new GsonBuilder().create().toJson(value));
    }

    @Override
    public String getString(@NonNull final Context context, @NonNull final String key) {
        return this.decryptvalue(context, key, String.class);

    }

    @Override
    public String getString(@NonNull final Context context, @NonNull final String key, @NonNull final String defaultValue) {
        // decryptvalue returns null when the stored string is rejected by TextUtils.isEmptyNull,
        // and the same check on the decrypted result sends that case to defaultValue.
        final String value = this.decryptvalue(context, key, String.class);
        if (TextUtils.isEmptyNull(value)) {
            return defaultValue;
        } else {
            return value;
        }
    }

    @Override
    public boolean getBoolean(@NonNull final Context context, @NonNull final String key) {
        final Boolean value = this.decryptvalue(context, key, Boolean.class);
        // A null from decryptvalue reads as false. getInt, getLong and getFloat map it to zero,
        // while DefaultSharedService returns -1 for missing numbers.
        return value != null ? value : false;
    }

    @Override
    public boolean getBoolean(@NonNull final Context context, @NonNull final String key, final boolean defaultValue) {
        final Boolean value = this.decryptvalue(context, key, Boolean.class);
        return value != null ? value : defaultValue;
    }

    @Override
    public int getInt(@NonNull final Context context, @NonNull final String key) {
        final Integer value = this.decryptvalue(context, key, Integer.class);
        return value != null ? value : 0;
    }

    @Override
    public long getLong(@NonNull final Context context, @NonNull final String key) {
        final SharedPreferences mPrefs = this.getInstance(context);
        final Long value = this.decryptvalue(context, key, Long.class);
        return value != null ? value : 0L;
    }

    @Override
    public float getFloat(@NonNull final Context context, @NonNull final String key) {
        final Float value = this.decryptvalue(context, key, Float.class);
        return value != null ? value : 0.0F;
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
            // Returns what getJson gives for the simple class name, with no decryption step here,
            // or null when getJson throws EmptyDataAction.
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
            // The string from getJson is decrypted straight into clas; if getJson throws
            // EmptyDataAction, null is returned instead.
            return this.getCryptManager(context).decryptSymmetric(json, true, clas);
        } catch (final EmptyDataAction e) {
            return null;
        }
    }

    @Override
    public <T> List<T> getListPreferences(@NonNull final Context context, @NonNull final String key, @NonNull final Class<T> type) {
        return this.getListPreferences(context, key, type, ArrayList.class);
    }

    @Override
    public <T, R extends List> R getListPreferences(@NonNull final Context context, @NonNull final String key, @NonNull final Class<T> type, @NonNull final Class<R> listType) {
        final SharedPreferences mPrefs = this.getInstance(context);
        final String json = mPrefs.getString(key, null);
        // With no stored entry, an empty collection of listType is made through its no-argument
        // constructor; if reflection cannot create it, the trace is printed and null is returned.
        if (json == null) {
            try {
                return listType.newInstance();
            } catch (final InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // Decrypted as a String because the List overloads stored the list as encrypted JSON
            // text.
            final String jsonDecrypt = this.getCryptManager(context).decryptSymmetric(json, true, String.class);
            // Builds the generic type listType<type> with no owner: ArrayList and Foo give
            // ArrayList<Foo>, so Gson creates Foo elements rather than generic maps.
            final ParameterizedType parametrizzato = $Gson$Types.newParameterizedTypeWithOwner(null, listType, type);
            return new GsonBuilder().create().fromJson(jsonDecrypt, parametrizzato);
        }
    }

    /**
     * Reads the raw string with an empty-string default and decrypts it into clazz, returning null
     * when TextUtils.isEmptyNull rejects it. The string, boolean and number getters all go through
     * here.
     */
    private <T> T decryptvalue(@NonNull final Context context, @NonNull final String key, @NonNull final Class<T> clazz) {
        final String value = this.getInstance(context).getString(key, "");
        if (!TextUtils.isEmptyNull(value)) {
            return this.getCryptManager(context).decryptSymmetric(value, true, clazz);
        } else {
            return null;
        }
    }

}
