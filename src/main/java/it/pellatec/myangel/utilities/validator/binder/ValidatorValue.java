package it.pellatec.myangel.utilities.validator.binder;

import it.pellatec.myangel.utilities.validator.exception.ValidationException;

/**
 * A field that validates its own value.
 */
public interface ValidatorValue {

    void validate() throws ValidationException;
}
