// Stand-in for Firebase Instance ID (firebase-iid is not served by a registry): it hands out a token made on this device.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The registration token. */
    public String wwe() {
        return token;
    }
}
