/*
 * Adapts a Gson instance to the crypt library's JSON converter interface, so the plain-Java crypt
 * code can turn objects into JSON text and back without depending on Gson; both methods pass
 * straight through.
 */
package it.pellatec.myangel.utilities.crypt;

import com.google.gson.Gson;

import it.pellatec.security.crypt.json.SecurityCryptJsonConverter;

/**
 * JSON side of the crypt managers, backed by the given Gson.
 */
public class AndroidJsonConverter implements SecurityCryptJsonConverter {

    private final Gson gson;

    public AndroidJsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
