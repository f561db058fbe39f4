/*
 * Loads an encrypted settings asset into an in-memory string map when constructed, then answers
 * lookups from that map. The asset text is split on ';' into rows of the form name=payload.
 * readSettings picks the row whose name equals the requested environment, or the first row when no
 * environment is given. decrypt(String) turns that row's Base64 AES payload into newline-separated
 * key=value lines stored in settings. getValue only reads the map, so all loading happens once in
 * the constructor and later lookups do no I/O.
 */
package it.pellatec.myangel.utilities.security;

import android.content.Context;
import android.util.Base64;

import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.stream.StringInputStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The type Secure source manager.
 */
class SecureSourceManager {
    /**
     * AES key for decrypt; its UTF-8 bytes must number 16, 24 or 32, or Cipher.init rejects it.
     */
    private static final String KEY = "<AES_KEY_16BYTE>";
    /**
     * Initialization vector for CBC mode; its UTF-8 bytes must number exactly 16, the AES block
     * size.
     */
    private static final String VECTOR = "V3CT0R16BYTE$SOF";
    private final Logger logger = Logger.getIntance(getClass());

    /**
     * Filled only by decrypt(String); a later line with the same key overwrites the earlier value.
     */
    private final Map<String, String> settings = new HashMap<>();

    /**
     * Instantiates a new Secure source manager.
     *
     * @param context     the context
     * @param sourceFile  the source file
     * @param environment the environment
     */
    public SecureSourceManager(Context context, String sourceFile, String environment) {
        super();
        readSettings(context, sourceFile, environment);
    }

    private void readSettings(Context context, String settingsFileName, String environment) {
        // readSettings is called only from the constructor, so the map is still empty here and the
        // block runs once per instance.
        if (settings.isEmpty()) {
            try {
                StringBuilder filePath = new StringBuilder(settingsFileName);
                // The whole asset is read as one string, and each ';'-separated piece is one
                // environment entry.
                String[] rows = new StringInputStream(context.getAssets().open(filePath.toString())).getString().split(";");

                if (!TextUtils.isEmpty(environment)) {
                    for (String row : rows) {
                        String[] cells = splitRow(row);
                        // Only the first row whose name matches is decrypted; if no row matches,
                        // settings stays empty and getValue returns null for every key.
                        if (environment.equals(cells[0])) {
                            decrypt(cells[1]);
                            break;
                        }
                    }
                } else {
                    // With a null or empty environment, the first row is used whatever its name.
                    decrypt(splitRow(rows[0])[1]);
                }
            } catch (IOException e) {
                // A missing or unreadable asset is only logged, which leaves the map empty.
                logger.error(e);
            }

        }
    }

    private String[] splitRow(String row) {
        return row.split("=");
    }

    private void decrypt(String encryptedRow) {
        // The plaintext holds one setting per line; for each line the key is the text before the
        // first '=' and the value is the text between the first and second '='.
        String[] decryptedRows = decrypt(SecureSourceManager.KEY, SecureSourceManager.VECTOR, encryptedRow).split("\\n");
        for (String decryptedRow : decryptedRows) {
            settings.put(decryptedRow.split("=")[0], decryptedRow.split("=")[1]);
        }
        // Only the key names are logged, not their values.
        logger.debug("Loaded settings -> {}", settings.keySet());
    }

    /**
     * Base64-decodes the text, then decrypts it with AES/CBC and PKCS#5 padding; any failure is
     * printed and the method returns null.
     */
    private static String decrypt(String key, String initVector, String encrypted) {
        try {
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            // The decrypted bytes become text through the platform default charset.
            return new String(original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Gets value.
     *
     * @param string the string
     * @return the value
     */
    public String getValue(String string) {
        return settings.get(string);
    }
}
