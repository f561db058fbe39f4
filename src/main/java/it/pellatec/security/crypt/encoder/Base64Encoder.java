/*
 * Base64 conversions between strings, bytes and encoded text; CryptManager takes its instance from
 * its properties.
 */
package it.pellatec.security.crypt.encoder;

public interface Base64Encoder {

    String encodeBase64(String string);

    String encodeBase64(byte[] bytes);

    byte[] decodeBase64(String string);

    String decodeBase64String(String string);
}
