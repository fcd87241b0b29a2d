// Plain stand-in for Crashlytics' report queue (firebase-crashlytics is not served): only the
// transport that a forced send goes through.
package com.google.firebase.crashlytics.internal.send;

import com.google.android.datatransport.Transport;

public class ReportQueue {
    public final Transport<?> transport;

    public ReportQueue(Transport<?> transport) {
        this.transport = transport;
    }
}
