// Plain stand-in for Firebase Crashlytics' logger (firebase-crashlytics is not served): writes to
// the Android log under the FirebaseCrashlytics tag.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public class Logger {
    private static final Logger DEFAULT_LOGGER = new Logger();
    private static final String TAG = "FirebaseCrashlytics";

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }

    public void d(String text) {
        Log.d(TAG, text);
    }

    public void w(String text) {
        Log.w(TAG, text);
    }

    public void w(String text, Throwable throwable) {
        Log.w(TAG, text, throwable);
    }
}
