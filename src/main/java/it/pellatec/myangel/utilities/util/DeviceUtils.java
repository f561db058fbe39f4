package it.pellatec.myangel.utilities.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.util.UUID;

public abstract class DeviceUtils {

    private static final String PREFERENCES = "it.pellatec.myangel.device";
    private static final String UUID_KEY = "uuid";
    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/system/bin/su", "/system/xbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su"};

    protected DeviceUtils() {
        super();
    }

    /**
     * A random id made on first use and kept in its own preferences file, so it stays the same for
     * the whole installation.
     */
    public static synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String uuid = prefs.getString(UUID_KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(UUID_KEY, uuid).apply();
        }
        return uuid;
    }

    /**
     * Rooted when the build is signed with test keys or an su binary sits in a known Android path
     * (only /system and /data ones, which a desktop host running the tests lacks). No command is run.
     */
    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
