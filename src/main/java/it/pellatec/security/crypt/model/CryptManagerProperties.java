/*
 * Bean holding the settings a crypt manager works with: a symmetric key string with its
 * initialisation vector bytes, a string of asymmetric keys with a key length, and the JSON
 * converter, logger and Base64 encoder used alongside them. Each field is written and read through
 * a plain getter and setter pair with no checks, so any field never set stays null, or 0 for the
 * length.
 */
package it.pellatec.security.crypt.model;

import it.pellatec.security.crypt.encoder.Base64Encoder;
import it.pellatec.security.crypt.json.SecurityCryptJsonConverter;
import it.pellatec.security.crypt.logger.SecurityCryptLogger;

import java.io.Serializable;

public class CryptManagerProperties implements Serializable {

    /**
     * Fixed version id, so serialized instances can still be read back as long as this value is
     * left unchanged.
     */
    private static final long serialVersionUID = 5224091503411398621L;

    // symmetric configuration
    private String symmetricKey;
    /**
     * The setter stores the caller's array and the getter hands back that same array, so later
     * changes to it by either side show through here.
     */
    private byte[] symmetricVector;

    // asymmetric configuration
    private String asymmetricKeys;
    /**
     * Plain int with no range check; it is 0 until setAsymmetricLengthKeys is called.
     */
    private int asymmetricLengthKeys;

    // utils
    private SecurityCryptJsonConverter jsonConverter;
    private SecurityCryptLogger logger;
    private Base64Encoder base64Encoder;

    public String getSymmetricKey() {
        return symmetricKey;
    }

    public void setSymmetricKey(String symmetricKey) {
        this.symmetricKey = symmetricKey;
    }

    public byte[] getSymmetricVector() {
        return symmetricVector;
    }

    public void setSymmetricVector(byte[] symmetricVector) {
        this.symmetricVector = symmetricVector;
    }

    public int getAsymmetricLengthKeys() {
        return asymmetricLengthKeys;
    }

    public void setAsymmetricLengthKeys(int asymmetricLengthKeys) {
        this.asymmetricLengthKeys = asymmetricLengthKeys;
    }

    public SecurityCryptJsonConverter getJsonConverter() {
        return jsonConverter;
    }

    public void setJsonConverter(SecurityCryptJsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    public SecurityCryptLogger getLogger() {
        return logger;
    }

    public void setLogger(SecurityCryptLogger logger) {
        this.logger = logger;
    }

    public Base64Encoder getBase64Encoder() {
        return base64Encoder;
    }

    public void setBase64Encoder(Base64Encoder base64Encoder) {
        this.base64Encoder = base64Encoder;
    }

    public String getAsymmetricKeys() {
        return asymmetricKeys;
    }

    public void setAsymmetricKeys(String asymmetricKeys) {
        this.asymmetricKeys = asymmetricKeys;
    }
}
