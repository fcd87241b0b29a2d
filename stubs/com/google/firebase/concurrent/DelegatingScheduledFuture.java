// Plain stand-in for Firebase's scheduled future (firebase-common is not served): the completer
// that settles it.
package com.google.firebase.concurrent;

public class DelegatingScheduledFuture {
    public interface Completer<T> {
        void set(T value);

        void setException(Throwable exception);
    }
}
