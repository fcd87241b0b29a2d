// Plain stand-in for Firebase Remote Config (a config service; firebase-config is not served):
// the type only.
package com.google.firebase.remoteconfig.internal;

public class ConfigMetadataClient {
}
