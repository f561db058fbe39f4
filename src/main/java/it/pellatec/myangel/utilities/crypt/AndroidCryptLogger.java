/*
 * Bridges the crypt library's SecurityCryptLogger to the app's Logger: each call forwards its
 * message and arguments to a Logger obtained for the class given at construction.
 */
package it.pellatec.myangel.utilities.crypt;

import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.security.crypt.logger.SecurityCryptLogger;

public class AndroidCryptLogger implements SecurityCryptLogger {

    private final Logger logger;
    /**
     * The class passed here only tags log output; CryptManagerFactory passes CryptManager.class.
     */
    public AndroidCryptLogger(Class<?> clazz) {
        super();
        this.logger = Logger.getIntance(clazz);
    }
    @Override
    public void info(String message, Object... args) {
        logger.debug(message,args);
    }

    @Override
    public void warn(String message, Object... args) {
        logger.warn(message,args);
    }

    @Override
    public void debug(String message, Object... args) {
        logger.debug(message,args);
    }

    @Override
    public void error(String message, Object... args) {
        logger.error(message,args);
    }

    @Override
    public void error(String message, Exception ex) {
        logger.error(message,ex);
    }
}
