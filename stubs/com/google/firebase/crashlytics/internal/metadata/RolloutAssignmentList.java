// Plain stand-in for Firebase Crashlytics' rollout metadata (firebase-crashlytics is not served).
package com.google.firebase.crashlytics.internal.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RolloutAssignmentList {
    private final List<RolloutAssignment> rolloutsState = new ArrayList<>();

    public synchronized List<RolloutAssignment> getRolloutAssignmentList() {
        return Collections.unmodifiableList(new ArrayList<>(rolloutsState));
    }

    // Replaces the list; false when it already held exactly these assignments.
    public synchronized boolean updateRolloutAssignmentList(List<RolloutAssignment> newAssignments) {
        if (rolloutsState.equals(newAssignments)) {
            return false;
        }
        rolloutsState.clear();
        rolloutsState.addAll(newAssignments);
        return true;
    }
}
