/*
 * Adapts one task's completion to RemoteConfigManager. The success result is cast to Boolean and
 * passed with the manager to the static b. A failure's exception goes to the static a.
 */
package app.settings;

import com.google.firebase.perf.config.RemoteConfigManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class RemoteConfigCallback implements OnSuccessListener<Object>, OnFailureListener {
    public final RemoteConfigManager configManager;

    public RemoteConfigCallback(RemoteConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public void onSuccess(Object object) {
        RemoteConfigManager.b(this.configManager, (Boolean) object);
    }

    @Override
    public void onFailure(Exception exception) {
        RemoteConfigManager.a(this.configManager, exception);
    }
}
