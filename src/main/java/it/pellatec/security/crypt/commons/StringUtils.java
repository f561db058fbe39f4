/*
 * Null-tolerant emptiness test: null and "" are empty, while " " is not.
 */
package it.pellatec.security.crypt.commons;

public abstract class StringUtils {

    protected StringUtils() {
        super();
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
