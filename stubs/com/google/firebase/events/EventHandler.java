// Plain stand-in for Firebase's event handler (firebase-common is not served).
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
