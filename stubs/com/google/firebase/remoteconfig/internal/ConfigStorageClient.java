// Plain stand-in for Firebase Remote Config (a config service; firebase-config is not served):
// keeps the last written configs in memory.
package com.google.firebase.remoteconfig.internal;

public class ConfigStorageClient {
    private ConfigContainer stored;

    public synchronized Void write(ConfigContainer container) {
        stored = container;
        return null;
    }

    public synchronized ConfigContainer read() {
        return stored;
    }
}
