package it.pellatec.myangel.api.exeception;

/**
 * A setting the client needs (e.g. a server URL) is not defined.
 */
public class MissingPropertyException extends RuntimeException {

    public MissingPropertyException(String message) {
        super(message);
    }
}
