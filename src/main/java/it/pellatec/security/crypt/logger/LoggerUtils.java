/*
 * Renders any object as indented JSON through Gson, so that logs are easy to read.
 */
package it.pellatec.security.crypt.logger;

import com.google.gson.GsonBuilder;

public abstract class LoggerUtils {

    protected LoggerUtils() {
        super();
    }

    /**
     * Indented JSON of the object.
     */
    public static String prettyPrint(Object object) {
        // Gson's HTML escaping is off, so characters such as < > & stay as written instead of
        // becoming unicode escapes.
        return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(object);
    }
}
