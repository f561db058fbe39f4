package it.pellatec.security.crypt;

import it.pellatec.security.crypt.exception.CryptCheckException;
import it.pellatec.security.crypt.model.CryptManagerProperties;

/**
 * Symmetric encryption only, with the fixed key and vector of the properties.
 */
public interface NoMemorySecurityCryptManager {

    void init(CryptManagerProperties properties);

    /**
     * The string as it is, AES-encrypted, Base64.
     */
    String cryptSymmetric(String data);

    /**
     * JSON of the object (a String is taken as it is), AES-encrypted, Base64.
     */
    String cryptSymmetric(Object data);

    /**
     * Reverses cryptSymmetric: String.class (or json false) gives the decrypted text itself,
     * any other class is read from the JSON text.
     */
    <T> T decryptSymmetric(String data, boolean json, Class<T> type) throws CryptCheckException;
}
