// Plain stand-in for Firebase Crashlytics' Utils (firebase-crashlytics is not served): only the
// executor that its uninterruptible waits continue on.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Utils {
    public static final ExecutorService TIMEOUT_EXECUTOR = Executors.newSingleThreadExecutor();

    private Utils() {
    }
}
