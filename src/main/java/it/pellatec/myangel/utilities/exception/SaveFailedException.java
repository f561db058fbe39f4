/*
 * Plain checked save-failure exception built on Android's AndroidException, with no Context or
 * dialog; the constructors just forward the message and cause.
 */
package it.pellatec.myangel.utilities.exception;

import android.util.AndroidException;

public class SaveFailedException extends AndroidException{
    public SaveFailedException() {
    }

    public SaveFailedException(String msg) {
        super(msg);
    }

    public SaveFailedException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public SaveFailedException(Exception cause) {
        super(cause);
    }


}
