/*
 * Each instance keeps a tag built from a class name or a string, and every call formats its
 * pattern, then forwards it to Log.d, Log.w or Log.e only if the shared level admits that call.
 * For warn and error, a trailing Throwable argument is also passed to Log as the exception, so it
 * shows both in the text and as a stack trace.
 */
package it.pellatec.myangel.utilities.logger;

import android.util.Log;

import java.util.Arrays;

/**
 * Logger over android.util.Log. Messages take "{}" placeholders filled in order; arguments that no
 * placeholder consumed are appended. The level is shared by every logger; debug returns the
 * formatted text whatever the level.
 */
public class Logger {

    public enum Level {
        DEBUG, WARN, ERROR
    }

    /**
     * Shared by every instance and volatile, so a setLevel on one thread is seen by logging on
     * others. The ordinal order DEBUG < WARN < ERROR drives the filters.
     */
    private static volatile Level level = Level.DEBUG;

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getIntance(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public static Logger getIntance(String tag) {
        return new Logger(tag);
    }

    public static Logger getIntance(String tag, String name) {
        // A null or empty name keeps the bare tag; ("Net", "api") gives "Net-api".
        return new Logger(name == null || name.isEmpty() ? tag : tag + "-" + name);
    }

    public static void setLevel(Level newLevel) {
        level = newLevel;
    }

    public String debug(Object message) {
        return debug("{}", message);
    }

    public String debug(String pattern, Object... args) {
        String text = format(pattern, args);
        // Logs only at level DEBUG; at WARN or ERROR the text is still built and returned.
        if (level.compareTo(Level.DEBUG) <= 0) {
            Log.d(tag, text);
        }
        return text;
    }

    public void warn(Object message) {
        warn("{}", message);
    }

    public void warn(String pattern, Object... args) {
        if (level.compareTo(Level.WARN) <= 0) {
            Log.w(tag, format(pattern, args), lastThrowable(args));
        }
    }

    public void error(Object message) {
        error("{}", message);
    }

    public void error(Throwable throwable) {
        error("{}", throwable);
    }

    public void error(String pattern, Object... args) {
        if (level.compareTo(Level.ERROR) <= 0) {
            Log.e(tag, format(pattern, args), lastThrowable(args));
        }
    }

    public void errorMessage(Throwable throwable) {
        // A null throwable logs the text "null" through the "{}" pattern of error(Object).
        error(throwable == null ? null : throwable.getMessage());
    }

    private static Throwable lastThrowable(Object[] args) {
        // Only the last argument counts, and only when it is a Throwable; otherwise Log gets null
        // and prints no stack trace.
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
    }

    static String format(String pattern, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int used = 0;
        String text = String.valueOf(pattern);
        if (args != null) {
            int at;
            // Placeholders are filled left to right until either the arguments or the placeholders
            // run out. For example, format("a {} b {}", 1) gives "a 1 b {}", because the second
            // placeholder has no argument left.
            while (used < args.length && (at = text.indexOf("{}", from)) >= 0) {
                sb.append(text, from, at).append(toText(args[used++]));
                from = at + 2;
            }
        }
        sb.append(text.substring(from));
        // Leftover arguments are appended, each after one space unless the text already ends in
        // whitespace; format("x", 1, 2) gives "x 1 2".
        for (int i = used; args != null && i < args.length; i++) {
            if (sb.length() > 0 && !Character.isWhitespace(sb.charAt(sb.length() - 1))) {
                sb.append(' ');
            }
            sb.append(toText(args[i]));
        }
        return sb.toString();
    }

    private static String toText(Object value) {
        if (value != null && value.getClass().isArray()) {
            // Wrapping the array in an Object[] lets deepToString print primitive and nested
            // arrays, and the outer brackets are then cut off; int[]{1, 2} gives "[1, 2]".
            String s = Arrays.deepToString(new Object[]{value});
            return s.substring(1, s.length() - 1);
        }
        return String.valueOf(value);
    }
}
