// Plain stand-in for Firebase Performance Monitoring's app start trace (firebase-perf is not
// served): the transport its traces go to.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;

public class AppStartTrace {
    public final TransportManager transportManager;

    public AppStartTrace(TransportManager transportManager) {
        this.transportManager = transportManager;
    }
}
