// Plain stand-in for Firebase Installations (not served): the type only.
package com.google.firebase.installations;

public interface FirebaseInstallationsApi {
}
