/*
 * A contract for turning objects into JSON text and reading JSON back into a given class.
 */
package it.pellatec.security.crypt.json;

public interface SecurityCryptJsonConverter {

    String toJson(Object object);

    <T> T fromJson(String json, Class<T> type);
}
