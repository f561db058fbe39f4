/*
 * Part of the replacement backend server in stubs/server (it stands in for the app's backend,
 * which cannot be had): one decrypted service call, as the services read it, and the error a
 * service answers with.
 */
package it.pellatec.myangel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Req {

    /** The service name, from the body (POST/PUT) or the path (GET). */
    final String service;
    /** The request's properties: the service body's fields, the added properties and the query. */
    final JsonObject props;
    /** The whole decrypted request (os, deviceId, applicationVersion, ...); empty for GET. */
    final JsonObject request;
    /** The user of the Basic credentials on the auth URL; null on the free URL. */
    final Store.User user;
    /** The device id of the UUID header. */
    final String uuid;

    Req(String service, JsonObject props, JsonObject request, Store.User user, String uuid) {
        this.service = service;
        this.props = props;
        this.request = request;
        this.user = user;
        this.uuid = uuid;
    }

    String str(String key) {
        JsonElement e = props.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field the service cannot do without: missing or empty is answered with code 400. */
    String need(String key) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(400, "Campo obbligatorio mancante: " + key);
        }
        return v.trim();
    }

    double num(String key) {
        try {
            return Double.parseDouble(need(key));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Valore non numerico: " + key);
        }
    }

    long id(String key) {
        return (long) num(key);
    }

    boolean flag(String key) {
        return Boolean.parseBoolean(str(key));
    }

    JsonObject obj(String key) {
        JsonElement e = props.get(key);
        if (e != null && e.isJsonPrimitive()) {
            e = Store.GSON.fromJson(e.getAsString(), JsonElement.class);
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The user of the call; a service of the auth URL always has one. */
    Store.User me() {
        if (user == null) {
            throw new Fail(401, "Utente non autenticato");
        }
        return user;
    }

    /**
     * A failed call: the code goes into the reply's messages and, when it is an HTTP error code,
     * becomes the HTTP status too; data, if any, is the reply's responseData (the service's own
     * failure form, e.g. esito KO).
     */
    static class Fail extends RuntimeException {
        final int code;
        final JsonElement data;

        Fail(int code, String description) {
            this(code, description, null);
        }

        Fail(int code, String description, JsonElement data) {
            super(description);
            this.code = code;
            this.data = data;
        }
    }
}
