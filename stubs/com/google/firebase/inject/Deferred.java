// Plain stand-in for Firebase's deferred component handle (firebase-components is not served): only
// the handler that is told when a provider becomes available.
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
