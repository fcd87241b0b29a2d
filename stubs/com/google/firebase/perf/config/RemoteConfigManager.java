// Plain stand-in for Firebase Performance Monitoring's remote config manager (firebase-perf is not
// served): the two handlers its remote config fetch reports to. Nothing is fetched, so they keep
// no state.
package com.google.firebase.perf.config;

public class RemoteConfigManager {

    /** Fetch failure handler. */
    public static void a(RemoteConfigManager manager, Exception exception) {
    }

    /** Fetch success handler; the result tells whether new values were activated. */
    public static void b(RemoteConfigManager manager, Boolean activated) {
    }
}
