/*
 * A logging contract with one method per level, each taking a message and format arguments; error
 * also has an overload that takes an exception.
 */
package it.pellatec.security.crypt.logger;

public interface SecurityCryptLogger {

    void info(String message, Object... args);

    void warn(String message, Object... args);

    void debug(String message, Object... args);

    void error(String message, Object... args);

    void error(String message, Exception ex);
}
