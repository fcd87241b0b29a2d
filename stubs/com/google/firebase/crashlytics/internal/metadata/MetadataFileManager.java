// Plain stand-in for Firebase Crashlytics' metadata files (firebase-crashlytics is not served):
// keeps the last rollout state per session in memory.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetadataFileManager {
    public final Map<String, List<RolloutAssignment>> rolloutStates = new HashMap<>();

    public synchronized void writeRolloutState(String sessionId, List<RolloutAssignment> rolloutsState) {
        rolloutStates.put(sessionId, rolloutsState);
    }
}
