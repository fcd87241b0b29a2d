// Plain stand-in for Firebase Crashlytics' background worker (firebase-crashlytics is not served):
// runs each submitted job on its executor.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class CrashlyticsBackgroundWorker {
    private final Executor executor;

    public CrashlyticsBackgroundWorker(Executor executor) {
        this.executor = executor;
    }

    public <T> Task<T> submit(Callable<T> callable) {
        return Tasks.call(executor, callable);
    }
}
