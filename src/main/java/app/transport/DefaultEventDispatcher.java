/*
 * Schedules transport events off the caller's thread. dispatch wraps the context, payload and
 * responder in a type 0 ScheduleTask and hands it to the executor. That task later looks up the
 * backend, decorates the payload and reports to the responder, reading this object's public fields
 * directly.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class DefaultEventDispatcher implements EventDispatcher {
    /**
     * Named after TransportRuntime, so scheduling warnings appear under that class's logger.
     */
    public static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final WorkScheduler eventStore;
    public final EventStore guard;
    public final SynchronizationGuard workQueue;

    public DefaultEventDispatcher(Executor executor, BackendRegistry backendRegistry, WorkScheduler eventStore, EventStore guard, SynchronizationGuard workQueue) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.guard = guard;
        this.workQueue = workQueue;
    }

    @Override
    public final void dispatch(TransportContext event, EventInternal payload, TransportScheduleCallback responder) {
        // Returns at once; the responder is called later from the executor, with null on success
        // or the exception that stopped scheduling.
        executor.execute(new ScheduleTask(this, event, responder, payload, 0));
    }
}
