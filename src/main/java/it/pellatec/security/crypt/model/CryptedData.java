/*
 * Exchange bean that carries two strings together: an encrypted symmetric key and the encrypted
 * data, with a printable form for logging.
 */
package it.pellatec.security.crypt.model;

public class CryptedData extends ExchangeData {

    private static final long serialVersionUID = 3124777243386572976L;

    private String cryptedSymmetricKey;
    private String cryptedData;

    /**
     * Leaves both fields null, for code that fills them through the setters.
     */
    public CryptedData() {
    }

    public CryptedData(String cryptedSymmetricKey, String cryptedData) {
        super();
        this.cryptedSymmetricKey = cryptedSymmetricKey;
        this.cryptedData = cryptedData;
    }

    public String getCryptedSymmetricKey() {
        return cryptedSymmetricKey;
    }

    public void setCryptedSymmetricKey(String cryptedSymmetricKey) {
        this.cryptedSymmetricKey = cryptedSymmetricKey;
    }

    public String getCryptedData() {
        return cryptedData;
    }

    public void setCryptedData(String cryptedData) {
        this.cryptedData = cryptedData;
    }

    @Override
    public String toString() {
        // The payload is labelled "data" rather than by its field name, and both strings are
        // printed in full.
        return "CryptedData [cryptedSymmetricKey=" + cryptedSymmetricKey + ", data=" + cryptedData + "]";
    }
}
