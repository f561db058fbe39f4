/*
 * Validation failure subtype whose constructors only forward the message and cause to
 * ValidationException, so callers can catch this case separately.
 */
package it.pellatec.myangel.utilities.exception;

public class DataNotNotnullException extends ValidationException {
    public DataNotNotnullException() {
    }

    public DataNotNotnullException(String detailMessage) {
        super(detailMessage);
    }

    public DataNotNotnullException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DataNotNotnullException(Throwable throwable) {
        super(throwable);
    }

}
