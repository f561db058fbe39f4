/*
 * Checked exception for data that fails a check, carrying an optional message and cause; callers
 * must declare or catch it, and each constructor hands its arguments unchanged to Exception.
 */
package it.pellatec.myangel.utilities.exception;

/**
 * Checked exception for data that fails a validation.
 */
public class ValidationException extends Exception {

    public ValidationException() {
        super();
    }

    public ValidationException(String detailMessage) {
        super(detailMessage);
    }

    public ValidationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ValidationException(Throwable throwable) {
        super(throwable);
    }
}
