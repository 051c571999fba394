// Stand-in for Firebase Performance's URLConnection wrapper (firebase-perf is not served): hands
// the connection back as it is, without measuring it.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object connection) {
        return connection;
    }
}
