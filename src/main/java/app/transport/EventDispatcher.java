package app.transport;

import responses.Responder;

import events.Event;
import events.Payload;

/**
 * Implementations report the outcome through the responder, not a return value.
 */
public interface EventDispatcher {
    void dispatch(Event event, Payload payload, Responder responder);
}
