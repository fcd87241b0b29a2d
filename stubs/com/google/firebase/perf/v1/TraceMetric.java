// Plain stand-in for Firebase Performance Monitoring's model (firebase-perf is not served): a
// named trace with its start time and duration.
package com.google.firebase.perf.v1;

public final class TraceMetric {
    private final String name;
    private final long clientStartTimeUs;
    private final long durationUs;

    private TraceMetric(Builder builder) {
        this.name = builder.name;
        this.clientStartTimeUs = builder.clientStartTimeUs;
        this.durationUs = builder.durationUs;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public long getClientStartTimeUs() {
        return clientStartTimeUs;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public static final class Builder {
        private String name = "";
        private long clientStartTimeUs;
        private long durationUs;

        /**
         * A null name is accepted here, unlike protobuf-generated builders, which throw
         * NullPointerException when a string field is set to null.
         */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setClientStartTimeUs(long clientStartTimeUs) {
            this.clientStartTimeUs = clientStartTimeUs;
            return this;
        }

        public Builder setDurationUs(long durationUs) {
            this.durationUs = durationUs;
            return this;
        }

        public TraceMetric build() {
            return new TraceMetric(this);
        }
    }
}
