package app.transport;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import inject.Provider;

import scheduling.EventStore;
import scheduling.PendingWorkRunner;
import scheduling.SystemJobScheduler;

import app.sessions.SessionsDelegate;

import app.transport2.Guard;

import sync.WorkQueue;

import time.Clock;
import time.Time;

import java.util.concurrent.Executor;

/**
 * kind picks what get() builds: 0 builds a SystemJobScheduler and 1 builds a PendingWorkRunner.
 */
public final class ProviderFactory implements Provider {
    public final int kind;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;

    /**
     * The fourth provider is always the shared Time instance.
     */
    public ProviderFactory(SessionsDelegate sessionsDelegate, Provider provider, SchedulerConfigFactory schedulerConfigFactory) {
        this.kind = 0;
        Time time = Time.Holder.INSTANCE;
        this.firstProvider = sessionsDelegate;
        this.secondProvider = provider;
        this.thirdProvider = schedulerConfigFactory;
        this.fourthProvider = time;
    }

    public ProviderFactory(Provider executorProvider, Provider guardProvider, ProviderFactory backendRegistryArg, Provider eventStoreProvider) {
        this.kind = 1;
        this.firstProvider = executorProvider;
        this.secondProvider = guardProvider;
        this.thirdProvider = backendRegistryArg;
        this.fourthProvider = eventStoreProvider;
    }

    @Override
    public final Object get() {
        Object runner;
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.firstProvider.get();
                Guard guard = (Guard) this.secondProvider.get();
                SchedulerConfig schedulerConfig = (SchedulerConfig) this.thirdProvider.get();
                Clock clock = (Clock) this.fourthProvider.get();
                // The three providers' results are cast, so each must supply the matching type or
                // get() throws ClassCastException.
                return new SystemJobScheduler(context, guard, schedulerConfig);
            }
            default: {
                // The providers are passed positionally and must be given in executor, guard,
                // event store, work queue order.
                runner = new PendingWorkRunner((Executor) this.firstProvider.get(), (Guard) this.secondProvider.get(), (EventStore) this.thirdProvider.get(), (WorkQueue) this.fourthProvider.get());
                return runner;
            }
        }
    }
}
