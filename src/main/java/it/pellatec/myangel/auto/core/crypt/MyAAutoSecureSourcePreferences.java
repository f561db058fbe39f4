/*
 * Resolves configuration values per environment: an override map for the current environment is
 * checked first, and the parent's value is used when no override is found.
 */
package it.pellatec.myangel.auto.core.crypt;

import android.content.Context;

import it.pellatec.myangel.utilities.security.SecureSourcePreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyAAutoSecureSourcePreferences extends SecureSourcePreferences {

    /**
     * Private and declared with no entries, so getSourceValue always falls back to the parent.
     */
    private static final Map<String, Map<String, String>> customUrl = new LinkedHashMap<String, Map<String, String>>() {};

    private static final String CURRENT_ENVIRONMENT = "produzione";

    @Override
    public String getSourceValue(Context context, String source) {
        Map<String, String> customMap = customUrl.get(getEnvironment());
        String value = (customMap != null) ? customMap.get(source) : null;
        return (value == null)? super.getSourceValue(context, source) : value;
    }

    @Override
    public String getEnvironment() {
        return CURRENT_ENVIRONMENT;
    }
}
