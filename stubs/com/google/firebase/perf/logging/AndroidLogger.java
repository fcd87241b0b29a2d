// Plain stand-in for Firebase Performance Monitoring's logger (firebase-perf is not served): the
// shared instance only.
package com.google.firebase.perf.logging;

public class AndroidLogger {
    private static final AndroidLogger INSTANCE = new AndroidLogger();

    public static AndroidLogger getInstance() {
        return INSTANCE;
    }
}
