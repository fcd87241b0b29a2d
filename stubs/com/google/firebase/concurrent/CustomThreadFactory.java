// Plain stand-in for Firebase's thread factory (firebase-common is not served): the priority and
// StrictMode policy its threads run under.
package com.google.firebase.concurrent;

import android.os.StrictMode;

public class CustomThreadFactory {
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public CustomThreadFactory(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
