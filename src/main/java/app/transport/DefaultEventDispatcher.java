package app.transport;

import responses.Responder;

import events.Event;
import events.EventRuntime;
import events.Payload;

import backends.BackendRegistry;

import scheduling.EventStore;

import app.transport2.Guard;

import sync.WorkQueue;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Backend lookup and payload preparation happen on the executor, never on the caller's thread.
 */
public final class DefaultEventDispatcher implements EventDispatcher {
    public static final Logger logger = Logger.getLogger(EventRuntime.class.getName());
    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final EventStore eventStore;
    public final Guard guard;
    public final WorkQueue workQueue;

    public DefaultEventDispatcher(Executor executor, BackendRegistry backendRegistry, EventStore eventStore, Guard guard, WorkQueue workQueue) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.guard = guard;
        this.workQueue = workQueue;
    }

    @Override
    public final void dispatch(Event event, Payload payload, Responder responder) {
        // The argument order event, responder, payload must match the casts in ScheduleTask case
        // 0.
        executor.execute(new ScheduleTask(this, event, responder, payload, 0));
    }
}
