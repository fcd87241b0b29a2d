// Plain stand-in for Firebase Performance Monitoring's model (firebase-perf is not served): one
// trace, gauge or network metric.
package com.google.firebase.perf.v1;

/**
 * A metric field that was never set reads back null in this stub, unlike protobuf-generated
 * getters, which return the field's default instance.
 */
public final class PerfMetric {
    private final TraceMetric traceMetric;
    private final GaugeMetric gaugeMetric;
    private final NetworkRequestMetric networkRequestMetric;

    private PerfMetric(Builder builder) {
        this.traceMetric = builder.traceMetric;
        this.gaugeMetric = builder.gaugeMetric;
        this.networkRequestMetric = builder.networkRequestMetric;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public TraceMetric getTraceMetric() {
        return traceMetric;
    }

    public GaugeMetric getGaugeMetric() {
        return gaugeMetric;
    }

    public NetworkRequestMetric getNetworkRequestMetric() {
        return networkRequestMetric;
    }

    public static final class Builder {
        private TraceMetric traceMetric;
        private GaugeMetric gaugeMetric;
        private NetworkRequestMetric networkRequestMetric;

        public Builder setTraceMetric(TraceMetric value) {
            this.traceMetric = value;
            return this;
        }

        public Builder setGaugeMetric(GaugeMetric value) {
            this.gaugeMetric = value;
            return this;
        }

        public Builder setNetworkRequestMetric(NetworkRequestMetric value) {
            this.networkRequestMetric = value;
            return this;
        }

        public PerfMetric build() {
            return new PerfMetric(this);
        }
    }
}
