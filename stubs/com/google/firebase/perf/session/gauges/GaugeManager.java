// Plain stand-in for Firebase Performance Monitoring's gauge manager (firebase-perf is not
// served): it remembers the context it was set up with and the sessions whose metadata was
// logged, and collects nothing.
package com.google.firebase.perf.session.gauges;

import android.content.Context;

import com.google.firebase.perf.v1.ApplicationProcessState;

import java.util.ArrayList;
import java.util.List;

public class GaugeManager {
    public Context appContext;
    public final List<String> loggedSessions = new ArrayList<>();

    public void initializeGaugeMetadataManager(Context appContext) {
        this.appContext = appContext;
    }

    public synchronized boolean logGaugeMetadata(String sessionId, ApplicationProcessState appState) {
        return appContext != null && loggedSessions.add(sessionId);
    }
}
