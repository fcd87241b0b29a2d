// Plain stand-in for Firebase Remote Config (a config service; firebase-config is not served):
// a config cache over a storage client, with the in-memory copy.
package com.google.firebase.remoteconfig.internal;

import java.util.concurrent.Executor;

public class ConfigCacheClient {
    public final Executor executor;
    public final ConfigStorageClient storageClient;
    private ConfigContainer inMemory;

    public ConfigCacheClient(Executor executor, ConfigStorageClient storageClient) {
        this.executor = executor;
        this.storageClient = storageClient;
    }

    public synchronized void updateInMemoryConfigContainer(ConfigContainer container) {
        inMemory = container;
    }
}
