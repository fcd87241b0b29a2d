/*
 * Builds datatransport scheduling objects on demand from four providers, with kind choosing the
 * object and how the providers are read. Kind 0 resolves a context, event store and scheduler
 * config into a JobInfoScheduler. Kind 1 resolves an executor, event store, work scheduler and
 * synchronization guard into a WorkInitializer. A kind 0 factory fits the third argument of the
 * kind 1 constructor, because the JobInfoScheduler it yields is a WorkScheduler.
 */
package app.transport;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory;

import app.sessions.SessionsDelegate;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import java.util.concurrent.Executor;

/**
 * kind picks what get() builds: 0 builds a JobInfoScheduler and 1 builds a WorkInitializer.
 */
public final class ProviderFactory implements Provider {
    /**
     * Set by the constructor that ran, 0 or 1; get treats any value other than 0 like 1.
     */
    public final int kind;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;

    /**
     * The fourth provider is always the uptime clock factory.
     */
    public ProviderFactory(SessionsDelegate sessionsDelegate, Provider provider, SchedulingConfigModule_ConfigFactory schedulerConfigFactory) {
        this.kind = 0;
        TimeModule_UptimeClockFactory time = TimeModule_UptimeClockFactory.create();
        this.firstProvider = sessionsDelegate;
        this.secondProvider = provider;
        this.thirdProvider = schedulerConfigFactory;
        this.fourthProvider = time;
    }

    /**
     * In order, the providers must yield an Executor, an EventStore, a WorkScheduler and a
     * SynchronizationGuard; a mismatch only fails, with ClassCastException, when get runs.
     */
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
                // The casts assume the providers were passed in constructor order; swapped
                // providers fail here with ClassCastException.
                Context context = (Context) this.firstProvider.get();
                EventStore guard = (EventStore) this.secondProvider.get();
                SchedulerConfig schedulerConfig = (SchedulerConfig) this.thirdProvider.get();
                Clock clock = (Clock) this.fourthProvider.get();
                return new JobInfoScheduler(context, guard, schedulerConfig);
            }
            default: {
                runner = WorkInitializer_Factory.newInstance((Executor) this.firstProvider.get(), (EventStore) this.secondProvider.get(), (WorkScheduler) this.thirdProvider.get(), (SynchronizationGuard) this.fourthProvider.get());
                return runner;
            }
        }
    }
}
