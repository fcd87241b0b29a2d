// Plain stand-in for Firebase Performance Monitoring's model (firebase-perf is not served): the
// type only.
package com.google.firebase.perf.v1;

public final class NetworkRequestMetric {
}
