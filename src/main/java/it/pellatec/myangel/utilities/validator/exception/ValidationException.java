package it.pellatec.myangel.utilities.validator.exception;

/**
 * Checked exception thrown by a Validator; the message is shown to the user.
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
