package it.pellatec.security.crypt.exception;

/**
 * A crypt step that cannot be done: no session key yet, a wrong key, or data that does not
 * decrypt.
 */
public class CryptCheckException extends RuntimeException {

    private static final long serialVersionUID = 2516203873520717375L;

    public CryptCheckException(String message) {
        super(message);
    }

    public CryptCheckException(String message, Throwable cause) {
        super(message, cause);
    }
}
