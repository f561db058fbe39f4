/*
 * A Validator that compiles its regex once and rejects any value that does not match it in full,
 * throwing a ValidationException with the fixed message.
 */
package it.pellatec.myangel.utilities.validator.generic;

import java.util.regex.Pattern;

import it.pellatec.myangel.utilities.validator.Validator;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

/**
 * The whole value must match the pattern, anchored or not.
 */
public class RegexValidator implements Validator {

    private final Pattern pattern;
    private final String errorMessage;

    public RegexValidator(String regex, String errorMessage) {
        this.pattern = Pattern.compile(regex);
        this.errorMessage = errorMessage;
    }

    @Override
    public void validate(String value) throws ValidationException {
        // matches() needs the whole string to match, so the pattern "a" rejects "ab"; a null value
        // is rejected too.
        if (value == null || !pattern.matcher(value).matches()) {
            throw new ValidationException(errorMessage);
        }
    }
}
