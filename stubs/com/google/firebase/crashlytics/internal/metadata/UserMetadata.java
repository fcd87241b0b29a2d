// Plain stand-in for Firebase Crashlytics' user metadata (firebase-crashlytics is not served).
package com.google.firebase.crashlytics.internal.metadata;

import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker;

/**
 * This stub only holds its parts and an empty rollout list, while the library's class also sets
 * custom keys, the user id and rollouts.
 */
public class UserMetadata {
    public final String sessionIdentifier;
    public final MetadataFileManager metadataFileManager;
    public final CrashlyticsBackgroundWorker backgroundWorker;
    public final RolloutAssignmentList rolloutsState = new RolloutAssignmentList();

    public UserMetadata(String sessionIdentifier, MetadataFileManager metadataFileManager, CrashlyticsBackgroundWorker backgroundWorker) {
        this.sessionIdentifier = sessionIdentifier;
        this.metadataFileManager = metadataFileManager;
        this.backgroundWorker = backgroundWorker;
    }
}
