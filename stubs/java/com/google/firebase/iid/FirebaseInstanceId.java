// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID; the real one needs
// an initialised FirebaseApp and Play services). It gives the app a token: a random UUID made once
// and kept for the process.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
