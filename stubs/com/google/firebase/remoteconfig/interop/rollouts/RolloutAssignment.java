// Plain stand-in for the Firebase Remote Config interop API (firebase-config-interop is not served).
package com.google.firebase.remoteconfig.interop.rollouts;

public interface RolloutAssignment {
    String getRolloutId();

    String getVariantId();

    String getParameterKey();

    String getParameterValue();

    long getTemplateVersion();
}
