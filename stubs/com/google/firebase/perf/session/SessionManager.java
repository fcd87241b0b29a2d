// Plain stand-in for Firebase Performance Monitoring's session manager (firebase-perf is not
// served): only the gauge manager that a new session's gauges go through.
package com.google.firebase.perf.session;

import com.google.firebase.perf.session.gauges.GaugeManager;

public class SessionManager {
    public final GaugeManager gaugeManager = new GaugeManager();
}
