// Plain stand-in for Firebase Remote Config (a config service; firebase-config is not served):
// a set of configs known by its fetch time.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;

public class ConfigContainer {
    private final Date fetchTime;

    public ConfigContainer(Date fetchTime) {
        this.fetchTime = fetchTime;
    }

    public Date getFetchTime() {
        return fetchTime;
    }
}
