// Plain stand-in for the Firebase Remote Config interop API (firebase-config-interop is not served).
package com.google.firebase.remoteconfig.interop.rollouts;

import java.util.Set;

public interface RolloutsState {
    Set<RolloutAssignment> getRolloutAssignments();
}
