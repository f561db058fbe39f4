/*
 * Validation failure for unmet conditions; its four constructors only pass the message and cause
 * to ValidationException and add no state or behavior.
 */
package it.pellatec.myangel.utilities.exception;

public class ConditionsNotValidException extends ValidationException {
    public ConditionsNotValidException() {
    }

    public ConditionsNotValidException(String detailMessage) {
        super(detailMessage);
    }

    public ConditionsNotValidException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ConditionsNotValidException(Throwable throwable) {
        super(throwable);
    }

}
