/*
 * Static facade that forwards every debug call to one Logger created for this class; the private
 * constructor and abstract modifier block instances.
 */
package it.pellatec.myangel.utilities.logger;

public abstract class LoggerTest {

    private static final Logger LOGGER = Logger.getIntance(LoggerTest.class);

    private LoggerTest() {

    }

    public static void debug(Object... args) {
        LOGGER.debug(args);
    }

    public static String debug(String pattern) {
        return LOGGER.debug(pattern);
    }

    public static String debug(String pattern, Object... args) {
        return LOGGER.debug(pattern, args);
    }
}
