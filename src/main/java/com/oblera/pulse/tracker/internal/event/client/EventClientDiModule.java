/*
 * Wires the EventClient from the thread, repository and network modules and creates it only once,
 * on first request. The dispatch interval is read from the environment's options when the client
 * is built.
 */
package com.oblera.pulse.tracker.internal.event.client;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class EventClientDiModule {

    @NonNull final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    @NonNull final ThreadsDiModule threadsDiModule;
    @NonNull final RepositoryDiModule repositoryDiModule;
    @NonNull final NetworkDiModule networkDiModule;

    public EventClientDiModule(
            @NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule,
            @NonNull ThreadsDiModule threadsDiModule,
            @NonNull RepositoryDiModule repositoryDiModule,
            @NonNull NetworkDiModule networkDiModule
    ) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.threadsDiModule = threadsDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.networkDiModule = networkDiModule;
    }

    public long provideDispatchIntervalMs() {
        // The Builder seeds this option with 30000L; an app may replace it with any value through
        // setConfigurationOption.
        Object interval = pulseEnvironmentDiModule.providePulseEnvironment().getConfigurationOption("interval_between_dispatches");
        // Any Number is accepted, so an Integer 5000 becomes 5000L; null or a non-number falls
        // back to 30000 ms.
        return interval instanceof Number ? ((Number) interval).longValue() : 30000L;
    }

    /**
     * The interval and all dependencies are read once, when the client is first created; options
     * changed later have no effect on it.
     */
    final Provider<EventClient> eventClientProvider = new SingletonProvider<EventClient>() {
        @NonNull
        @Override
        public EventClient create() {
            return new EventClient(
                    threadsDiModule.provideBusinessThreadHandler(),
                    repositoryDiModule.provideEventDao(),
                    repositoryDiModule.provideIdentityDao(),
                    repositoryDiModule.provideConfigurationDao(),
                    repositoryDiModule.provideCleanerDao(),
                    networkDiModule.provideNetworkTaskManager(),
                    networkDiModule.provideOkHttpClient(),
                    provideDispatchIntervalMs()
            );
        }
    };

    @NonNull
    public EventClient provideEventClient() {
        return eventClientProvider.get();
    }
}
