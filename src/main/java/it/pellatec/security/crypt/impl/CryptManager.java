/*
 * Hybrid encryption. crypt encrypts data with a lazily made random AES session key and a fresh
 * vector, complete wraps that session key with the peer's RSA public key, and decrypt reverses
 * both steps with an RSA private key. cryptSymmetric and decryptSymmetric instead use the fixed
 * key and vector from the properties. init must come first, since every path reads the properties
 * for the encoder, JSON converter, keys and logger.
 */
package it.pellatec.security.crypt.impl;

import it.pellatec.security.crypt.MemorySecurityCryptManager;
import it.pellatec.security.crypt.NoMemorySecurityCryptManager;
import it.pellatec.security.crypt.encoder.Base64Encoder;
import it.pellatec.security.crypt.exception.CryptCheckException;
import it.pellatec.security.crypt.model.CryptManagerProperties;
import it.pellatec.security.crypt.model.PairKey;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC for data, RSA for the session key. Symmetric data uses the key and vector of the
 * properties; session data carries a random vector in its first 16 bytes. Plain Java: the
 * Base64 and JSON work is done by the encoder and converter of the properties.
 */
public class CryptManager implements MemorySecurityCryptManager, NoMemorySecurityCryptManager {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String AES = "AES";
    private static final String AES_CIPHER = "AES/CBC/PKCS5Padding";
    private static final String RSA = "RSA";
    /**
     * OAEP padding with SHA-1 and MGF1; the peer must unwrap with the same transformation.
     */
    private static final String RSA_CIPHER = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
    private static final int IV_LENGTH = 16;
    private static final int SESSION_KEY_BITS = 128;

    /**
     * Static so that encodeBase64(Key) works without an instance. Every init overwrites it, so it
     * holds the encoder of the last initialised manager and is null before any init.
     */
    private static volatile Base64Encoder staticEncoder;

    private final SecureRandom random = new SecureRandom();
    private CryptManagerProperties properties;
    /**
     * Null until the first crypt, then fixed for the life of the instance, so complete wraps the
     * same key that encrypted all the earlier data.
     */
    private byte[] sessionKey;

    @Override
    public void init(CryptManagerProperties properties) {
        this.properties = properties;
        staticEncoder = properties.getBase64Encoder();
    }

    /**
     * Base64 of the encoded key, with the encoder of the last initialised manager.
     */
    public static String encodeBase64(Key key) {
        return staticEncoder.encodeBase64(key.getEncoded());
    }

    @Override
    public String crypt(Object data) {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random vector for each message, so equal data does not encrypt to equal bytes.
        random.nextBytes(iv);
        byte[] crypted = aes(Cipher.ENCRYPT_MODE, getSessionKey(), iv, toText(data).getBytes(UTF8));
        // The output is the vector followed by the ciphertext. copyOf keeps the 16 vector bytes
        // and zero-fills up to the full length, which arraycopy then overwrites. For example, 5
        // bytes of text pad to one 16-byte block, giving 32 bytes before Base64.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + crypted.length);
        System.arraycopy(crypted, 0, out, IV_LENGTH, crypted.length);
        return encoder().encodeBase64(out);
    }

    /**
     * Synchronized so that two threads calling crypt at once cannot make two different keys.
     */
    private synchronized byte[] getSessionKey() {
        if (sessionKey == null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance(AES);
                // 128 bits gives a 16-byte key, which is AES-128.
                generator.init(SESSION_KEY_BITS, random);
                sessionKey = generator.generateKey().getEncoded();
                debug("New session key");
            } catch (NoSuchAlgorithmException e) {
                throw new CryptCheckException("No AES key generator", e);
            }
        }
        return sessionKey;
    }

    @Override
    public synchronized String complete(String publicKey) throws CryptCheckException {
        // Without an earlier crypt there is no session key to wrap.
        if (sessionKey == null) {
            throw new CryptCheckException("No data crypted for this session");
        }
        try {
            Key key = KeyFactory.getInstance(RSA).generatePublic(new X509EncodedKeySpec(encoder().decodeBase64(publicKey)));
            return encoder().encodeBase64(rsa(Cipher.ENCRYPT_MODE, key, sessionKey));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CryptCheckException("Public key not valid", e);
        }
    }

    @Override
    public <T> T decrypt(String data, String cryptedKey, String privateKey, Class<T> type) throws CryptCheckException {
        // Only the key unwrapped here is used, never this instance's session key, so one manager
        // can decrypt data made by another.
        byte[] aesKey;
        try {
            Key key = KeyFactory.getInstance(RSA).generatePrivate(new PKCS8EncodedKeySpec(encoder().decodeBase64(privateKey)));
            aesKey = rsa(Cipher.DECRYPT_MODE, key, encoder().decodeBase64(cryptedKey));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CryptCheckException("The key cannot be decrypted with this private key", e);
        }
        byte[] in = encoder().decodeBase64(data);
        // The data must be longer than the 16-byte vector; anything that short has no ciphertext
        // after it.
        if (in.length <= IV_LENGTH) {
            throw new CryptCheckException("No crypted data");
        }
        byte[] plain = aes(Cipher.DECRYPT_MODE, aesKey, Arrays.copyOf(in, IV_LENGTH), Arrays.copyOfRange(in, IV_LENGTH, in.length));
        // json is fixed to true, so any target other than String is read with the JSON converter.
        return fromText(new String(plain, UTF8), true, type);
    }

    @Override
    public String cryptSymmetric(String data) {
        // The cast picks the Object overload, where toText passes a String through unchanged.
        return cryptSymmetric((Object) data);
    }

    @Override
    public String cryptSymmetric(Object data) {
        byte[] crypted = aes(Cipher.ENCRYPT_MODE, symmetricKey(), properties.getSymmetricVector(), toText(data).getBytes(UTF8));
        return encoder().encodeBase64(crypted);
    }

    @Override
    public <T> T decryptSymmetric(String data, boolean json, Class<T> type) throws CryptCheckException {
        // A wrong key or corrupt data normally fails the padding check in doFinal, which aes
        // reports as CryptCheckException.
        byte[] plain = aes(Cipher.DECRYPT_MODE, symmetricKey(), properties.getSymmetricVector(), encoder().decodeBase64(data));
        return fromText(new String(plain, UTF8), json, type);
    }

    @Override
    public PairKey generatePairKeys(String algorithm) throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
        // The key size comes from the properties and the algorithm from the caller, such as "RSA".
        generator.initialize(properties.getAsymmetricLengthKeys(), random);
        KeyPair pair = generator.generateKeyPair();
        debug("New {} key pair", algorithm);
        return new PairKey(pair.getPrivate(), pair.getPublic());
    }

    private byte[] symmetricKey() {
        String key = properties.getSymmetricKey();
        if (key == null) {
            throw new CryptCheckException("No symmetric key");
        }
        // The UTF-8 bytes of the key text are the AES key, so they must be 16, 24 or 32 bytes
        // long. A 16-character ASCII key gives AES-128; any other length fails in aes.
        return key.getBytes(UTF8);
    }

    /**
     * A new Cipher is made on each call, so no cipher state is shared between calls or threads.
     * Every security failure becomes the unchecked CryptCheckException.
     */
    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(AES_CIPHER);
            cipher.init(mode, new SecretKeySpec(key, AES), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CryptCheckException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encryption" : "decryption") + " failed", e);
        }
    }

    /**
     * Lets the raw security exceptions through, so each caller can report them with its own
     * message.
     */
    private static byte[] rsa(int mode, Key key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(RSA_CIPHER);
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    private String toText(Object data) {
        return data instanceof String ? (String) data : properties.getJsonConverter().toJson(data);
    }

    private <T> T fromText(String text, boolean json, Class<T> type) {
        // With json false, or a String target, the text is returned as it is; type.cast then
        // throws ClassCastException if the type cannot hold a String.
        if (!json || type == String.class) {
            return type.cast(text);
        }
        return properties.getJsonConverter().fromJson(text, type);
    }

    private Base64Encoder encoder() {
        return properties.getBase64Encoder();
    }

    private void debug(String message, Object... args) {
        // The logger is optional; without one in the properties the messages are dropped.
        if (properties.getLogger() != null) {
            properties.getLogger().debug(message, args);
        }
    }
}
