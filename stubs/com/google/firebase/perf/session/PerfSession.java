// Plain stand-in for Firebase Performance Monitoring's session (firebase-perf is not served): its
// id and whether gauges and events are collected for it.
package com.google.firebase.perf.session;

public class PerfSession {
    private final String sessionId;
    private final boolean gaugeAndEventCollectionEnabled;

    public PerfSession(String sessionId, boolean gaugeAndEventCollectionEnabled) {
        this.sessionId = sessionId;
        this.gaugeAndEventCollectionEnabled = gaugeAndEventCollectionEnabled;
    }

    public String sessionId() {
        return sessionId;
    }

    public boolean isGaugeAndEventCollectionEnabled() {
        return gaugeAndEventCollectionEnabled;
    }
}
