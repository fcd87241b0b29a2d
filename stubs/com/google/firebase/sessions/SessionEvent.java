// Plain stand-in for Firebase Sessions' session event (firebase-sessions is not served): the
// session it belongs to.
package com.google.firebase.sessions;

public class SessionEvent {
    public final String sessionId;

    public SessionEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "SessionEvent(sessionId=" + sessionId + ")";
    }
}
