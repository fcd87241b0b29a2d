// Plain stand-in for the Firebase app handle (firebase-common is not served): the type, and the default-app lookup.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    // data (app.settings.PrefsCache): nothing initializes Firebase here, so the default app is
    // never there and this throws as the library does before initialization.
    public static FirebaseApp getInstance() {
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
    }

    public Context getApplicationContext() {
        return null;
    }
}
