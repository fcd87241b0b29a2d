// Plain stand-in for Firebase's component provider (firebase-components is not served).
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
