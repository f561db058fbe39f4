package it.pellatec.security.crypt;

import it.pellatec.security.crypt.exception.CryptCheckException;
import it.pellatec.security.crypt.model.CryptManagerProperties;
import it.pellatec.security.crypt.model.PairKey;

import java.security.NoSuchAlgorithmException;

/**
 * Hybrid encryption with a session key kept in memory: data goes out AES-encrypted with the
 * session key, and the session key goes out RSA-encrypted with the peer's public key.
 */
public interface MemorySecurityCryptManager {

    void init(CryptManagerProperties properties);

    /**
     * JSON of the object (a String is taken as it is), AES-encrypted with the session key, Base64.
     * The session key is made on the first call and kept.
     */
    String crypt(Object data);

    /**
     * The session key RSA-encrypted with the given public key (Base64 X.509), Base64.
     */
    String complete(String publicKey) throws CryptCheckException;

    /**
     * Unwraps the key with the private key (Base64 PKCS#8) and decrypts the data into the class.
     */
    <T> T decrypt(String data, String cryptedKey, String privateKey, Class<T> type) throws CryptCheckException;

    String cryptSymmetric(String data);

    String cryptSymmetric(Object data);

    PairKey generatePairKeys(String algorithm) throws NoSuchAlgorithmException;
}
