package it.pellatec.myangel.utilities.java;

import java.util.regex.Pattern;

/**
 * String helpers. Unlike android.text.TextUtils.split, split takes the separator literally.
 */
public abstract class TextUtils {

    protected TextUtils() {
        super();
    }

    public static boolean isEmptyNull(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return isEmptyNull(text);
    }

    /**
     * Removes suffix from the end of the builder, if it ends with it.
     */
    public static void replaseLastString(StringBuilder builder, String suffix) {
        int start = builder.length() - suffix.length();
        if (start >= 0 && builder.indexOf(suffix, start) == start) {
            builder.setLength(start);
        }
    }

    public static String[] split(String text, String separator) {
        return text.split(Pattern.quote(separator));
    }

    /**
     * Pads text on the left with fill up to size characters; longer text is left unchanged.
     */
    public static String completeWithPrefix(String text, char fill, int size) {
        return pad(text, fill, size) + text;
    }

    public static String completeWithSuffix(String text, char fill, int size) {
        return text + pad(text, fill, size);
    }

    private static String pad(String text, char fill, int size) {
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < size; i++) {
            sb.append(fill);
        }
        return sb.toString();
    }
}
