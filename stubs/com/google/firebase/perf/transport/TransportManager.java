// Plain stand-in for Firebase Performance Monitoring's transport (firebase-perf is not served):
// keeps the logged traces and metrics in memory and sends nothing.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.perf.v1.TraceMetric;

import java.util.ArrayList;
import java.util.List;

public class TransportManager {
    public final List<TraceMetric> loggedTraces = new ArrayList<>();

    public synchronized void log(TraceMetric traceMetric, ApplicationProcessState appState) {
        loggedTraces.add(traceMetric);
    }

    public final List<PerfMetric> loggedMetrics = new ArrayList<>();

    public synchronized void syncLog(PerfMetric.Builder perfMetricBuilder, ApplicationProcessState appState) {
        loggedMetrics.add(perfMetricBuilder.build());
    }
}
