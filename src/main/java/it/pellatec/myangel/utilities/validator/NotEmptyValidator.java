/*
 * Rejects a null or empty string by throwing a ValidationException, so a required field can be
 * checked through the Validator interface.
 */
package it.pellatec.myangel.utilities.validator;

import it.pellatec.myangel.utilities.validator.exception.ValidationException;

/**
 * Validatore di stringhe.
 */
public class NotEmptyValidator implements Validator {

    @Override
    public void validate(String value) throws ValidationException {
        // Strings of only whitespace, such as " ", pass, because only null and the exact empty
        // string are rejected.
        if (value == null ||"".equals(value)) {
            throw new ValidationException("Campo obbligatorio");
        }
    }

}
