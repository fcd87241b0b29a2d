// Plain stand-in for Firebase Remote Config's realtime client (a config service; firebase-config
// is not served): it opens no connection.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.remoteconfig.ConfigUpdateListener;

import java.net.HttpURLConnection;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public class ConfigRealtimeHttpClient {
    public final String namespace;
    public final Set<ConfigUpdateListener> listeners;

    public ConfigRealtimeHttpClient(FirebaseApp firebaseApp, FirebaseInstallationsApi installations, ConfigFetchHandler fetchHandler, ConfigCacheClient activatedCache, Context context, String namespace, Set<ConfigUpdateListener> listeners, ConfigMetadataClient metadataClient, ScheduledExecutorService scheduledExecutor) {
        this.namespace = namespace;
        this.listeners = listeners;
    }

    // No realtime service stands behind this client, so nothing is opened.
    public void makeRealtimeHttpConnection(long retryMilliseconds) {
    }

    public String getRealtimeURL(String namespace) {
        return "http://localhost/remote-config/" + namespace;
    }

    public void setRequestParams(HttpURLConnection connection, String installationId, String installationAuthToken) {
        connection.setRequestProperty("X-Installation-Id", installationId);
        connection.setRequestProperty("X-Installation-Auth-Token", installationAuthToken);
    }
}
