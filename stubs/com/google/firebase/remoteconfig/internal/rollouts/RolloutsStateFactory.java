// Plain stand-in for Firebase Remote Config (a config service; firebase-config is not served):
// the active configs carry no rollouts here.
package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;

import java.util.Collections;
import java.util.Set;

public class RolloutsStateFactory {
    public RolloutsState getActiveRolloutsState(ConfigContainer configContainer) throws FirebaseRemoteConfigException {
        final Set<RolloutAssignment> none = Collections.emptySet();
        return () -> none;
    }
}
