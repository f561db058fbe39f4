/*
 * Adapts android.util.Base64 to the crypt library's Base64Encoder interface, and every call uses
 * the NO_WRAP flag so encoded output is a single line with no line breaks.
 */
package it.pellatec.myangel.utilities.crypt;

import it.pellatec.security.crypt.encoder.Base64Encoder;

public class AndroidBase64Encoder implements Base64Encoder {

    private final int defaultInit;


    public AndroidBase64Encoder() {
        super();
        defaultInit = android.util.Base64.NO_WRAP;
    }

    @Override
    public String encodeBase64(String string) {
        // String.getBytes() here and new String(decoded) below both use the platform default
        // charset (UTF-8 on Android), so text round-trips only while both sides use the same
        // charset.
        return android.util.Base64.encodeToString(string.getBytes(), defaultInit);
    }

    @Override
    public String encodeBase64(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, defaultInit);
    }

    @Override
    public byte[] decodeBase64(String string) {
        return android.util.Base64.decode(string, defaultInit);
    }

    @Override
    public String decodeBase64String(String string) {
        byte[] decoded = android.util.Base64.decode(string, defaultInit);
        return new String(decoded);

    }
}
