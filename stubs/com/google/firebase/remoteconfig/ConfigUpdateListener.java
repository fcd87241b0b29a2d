// Plain stand-in for Firebase Remote Config (a config service; firebase-config is not served):
// the listener type only; nothing calls it here.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
}
