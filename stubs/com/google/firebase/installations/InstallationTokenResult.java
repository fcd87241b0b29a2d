// Plain stand-in for a Firebase Installations auth token (not served): the token string only.
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
    public abstract String getToken();
}
