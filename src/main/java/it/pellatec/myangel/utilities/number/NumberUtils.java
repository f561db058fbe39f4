/*
 * Parses a string to float in two ways: one returns 0 on empty or malformed input, the other
 * throws NumberFormatException instead.
 */
package it.pellatec.myangel.utilities.number;

import it.pellatec.myangel.utilities.java.TextUtils;

public class NumberUtils {

    /**
     * A result of 0 can come from the text "0" or from bad input; callers that must tell these
     * apart should use getFloatNumberThrow.
     */
    public static float getFloatNumber(String value) {
        if (!TextUtils.isEmptyNull(value)) {
            try {
                return Float.parseFloat(value);
            } catch (NumberFormatException nfe) {
                return 0F;
            }
        }
        return 0F;
    }

    public static float getFloatNumberThrow(String value) throws NumberFormatException {
        if (TextUtils.isEmptyNull(value)) {
            throw new NumberFormatException(value);
        }
        return Float.parseFloat(value);
    }

}
