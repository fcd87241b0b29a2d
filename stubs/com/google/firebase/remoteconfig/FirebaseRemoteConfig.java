// Plain stand-in for Firebase Remote Config (a config service; firebase-config is not served):
// the activated-config cache, the executor and the step that ends an activation.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {
    public final Executor executor;
    public final ConfigCacheClient activatedConfigsCache;

    public FirebaseRemoteConfig(Executor executor, ConfigCacheClient activatedConfigsCache) {
        this.executor = executor;
        this.activatedConfigsCache = activatedConfigsCache;
    }

    // True when the activated configs were written.
    public boolean processActivatePutTask(Task<ConfigContainer> putTask) {
        return putTask.isSuccessful();
    }
}
