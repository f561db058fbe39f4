package it.pellatec.myangel.utilities.validator;

import it.pellatec.myangel.utilities.validator.exception.ValidationException;

/**
 * Validatore di stringhe.
 */
public interface Validator {

    /**
     * Validator di stringhe.
     * @param cod Codice da controllare
     * @exception ValidationException In caso di errore di validazione
     */
    void validate(String cod) throws ValidationException;
}
