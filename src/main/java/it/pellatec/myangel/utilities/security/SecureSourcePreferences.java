package it.pellatec.myangel.utilities.security;

import android.content.Context;

/**
 * The type Secure source preferences.
 */
public abstract class SecureSourcePreferences {
    /**
     * The interface Secure key.
     */
    public interface SecureKey {
        /**
         * The constant APPL_MYANGEL_MOBILE_AUTH.
         */
        String APPL_MYANGEL_MOBILE_AUTH = "URL_APPL_MYANGEL_MOBILE_AUTH";
        /**
         * The constant APPL_MYANGEL_MOBILE_AUTH_CRYPT.
         */
        String APPL_MYANGEL_MOBILE_AUTH_CRYPT = "URL_APPL_MYANGEL_MOBILE_AUTH_CRYPT";
        /**
         * The constant APPL_MYANGEL_MOBILE_FREE.
         */
        String APPL_MYANGEL_MOBILE_FREE = "URL_APPL_MYANGEL_MOBILE_FREE";
        /**
         * The constant APPL_MYANGEL_MOBILE_FREE_CRYPT.
         */
        String APPL_MYANGEL_MOBILE_FREE_CRYPT = "URL_APPL_MYANGEL_MOBILE_FREE_CRYPT";
        /**
         * The constant SERVER.
         */
        String SERVER = "URL_SERVER";
        /**
         * The constant SERVER_MOBILE.
         */
        String SERVER_MOBILE = "URL_SERVER_MOBILE";
        /**
         * The constant STATIC_BASIC_AUTH.
         */
        String STATIC_BASIC_AUTH = "STATIC_BASIC_AUTH_APPL_MYANGEL_REST";
        /**
         * The constant STATIC_BASIC_AUTH_TOKEN.
         */
        String STATIC_BASIC_AUTH_TOKEN = "STATIC_BASIC_AUTH_APPL_TOKEN";
        /**
         * The constant SYMMETRIC_KEY.
         */
        String SYMMETRIC_KEY = "SYMMETRIC_KEY";
        /**
         * The constant PINS.
         */
        String PINS = "PINS";
    }

    private static final String CONFIG_FILE_PATH = "config/source.enc";
    /**
     * Both managers are static and created lazily, so the config asset is read at most once per
     * field per process. Later calls reuse them whatever context is passed.
     */
    private static SecureSourceManager secureSourceManager;
    private static SecureSourceManager secureSourceManagerDefault;

    /**
     * Subclasses supply the environment through getEnvironment().
     */
    protected SecureSourcePreferences() {}

    /**
     * Gets source value for the current environment.
     *
     * @param context the context
     * @param key     the key
     * @return source value
     */
    public String getSourceValue(Context context, String key) {
        // The cached manager is shared by all subclasses. The environment returned by the first
        // caller is kept from then on.
        if (secureSourceManager == null) {
            secureSourceManager = new SecureSourceManager(context, CONFIG_FILE_PATH, getEnvironment());
        }
        return secureSourceManager.getValue(key);
    }


    /**
     * Gets environment.
     *
     * @return the environment
     */
    public abstract String getEnvironment();

    /**
     * Get default source value string.
     *
     * @param context the context
     * @param key     the key
     * @return the string
     */
    public static String getDefaultSourceValue(Context context, String key) {
        // A null environment makes the manager load the first row of the config file.
        if (secureSourceManagerDefault == null) {
            secureSourceManagerDefault = new SecureSourceManager(context, CONFIG_FILE_PATH, null);
        }
        return secureSourceManagerDefault.getValue(key);
    }
}
