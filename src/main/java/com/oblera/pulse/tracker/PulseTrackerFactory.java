/*
 * Wires the tracker's dependency modules by hand, each built from the modules it is given, then
 * returns a tracker and leaves the startup work to a task posted on the business thread. The
 * returned tracker has no transforms. Its Global gets its identity client from the identity module
 * of this call, and its event client and consents manager come from the same module instances the
 * background work uses. The posted task first obtains the configuration and CIS refresh managers,
 * then starts identification, whose callback publishes the identity and advertising ids and
 * dispatches stored events, and last runs configure().
 */
package com.oblera.pulse.tracker;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.advertising.vendoridentifiers.AdvertisingIdentifiers;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManagerDiModule;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.event.client.EventClientDiModule;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClientDiModule;
import com.oblera.pulse.tracker.internal.identity.manager.AdvertisingIdentifiersManager;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationDiModule;
import com.oblera.pulse.tracker.internal.identity.refreshmanager.CisRefreshDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;

import java.util.Collections;

/**
 * Builds a tracker for an environment and starts its background work: reading the configuration,
 * keeping the identity in step with the identity service, and sending stored events.
 */
public final class PulseTrackerFactory {

    private PulseTrackerFactory() {
    }

    @NonNull
    public static PulseTracker create(@NonNull final PulseEnvironment pulseEnvironment) {
        // Each module is built after the modules it takes as arguments, so this order follows the
        // dependencies; moving a line above one of its arguments won't compile.
        PulseEnvironmentDiModule environmentDiModule = new PulseEnvironmentDiModule(pulseEnvironment);
        ThreadsDiModule threadsDiModule = new ThreadsDiModule();
        RepositoryDiModule repositoryDiModule = new RepositoryDiModule(environmentDiModule);
        NetworkDiModule networkDiModule = new NetworkDiModule(environmentDiModule, threadsDiModule);
        EventClientDiModule eventClientDiModule = new EventClientDiModule(environmentDiModule, threadsDiModule, repositoryDiModule, networkDiModule);
        IdentityClientDiModule identityClientDiModule = new IdentityClientDiModule();
        ConsentsManagerDiModule consentsManagerDiModule = new ConsentsManagerDiModule();
        // Declared final, like the other locals the posted task uses, because a Java lambda can
        // capture only effectively final locals.
        final ConfigurationDiModule configurationDiModule = new ConfigurationDiModule(environmentDiModule, repositoryDiModule, networkDiModule, eventClientDiModule);
        final IdentificationDiModule identificationDiModule = new IdentificationDiModule(
                environmentDiModule, threadsDiModule, repositoryDiModule, configurationDiModule,
                identityClientDiModule, networkDiModule, consentsManagerDiModule);
        final CisRefreshDiModule cisRefreshDiModule = new CisRefreshDiModule(repositoryDiModule, identityClientDiModule, eventClientDiModule);

        // One event client serves both the returned tracker and the identity callback, so the
        // client that track() feeds is the one dispatch() is called on.
        final EventClient eventClient = eventClientDiModule.provideEventClient();
        final AdvertisingIdentifiersManager advertisingIdentifiersManager = new AdvertisingIdentifiersManager();
        HandlerWrapper businessThreadHandler = threadsDiModule.provideBusinessThreadHandler();

        // Everything that touches the database starts on the tracker's own thread.
        businessThreadHandler.post(() -> {
            // The return value is discarded, so this call matters only for what providing the
            // manager does; it runs before identification starts.
            configurationDiModule.provideConfigurationRefreshManager();
            cisRefreshDiModule.provideCisRefreshManager();
            // Each time the callback runs, it turns the identity into advertising identifiers for
            // the vendors, publishes them with the identity's environmentId to the environment,
            // and then calls dispatch() on the event client.
            identificationDiModule.provideIdentificationManager().start(identity -> {
                AdvertisingIdentifiers identifiers = advertisingIdentifiersManager.getAdvertisingIdentifiersForVendors(identity);
                pulseEnvironment.publishIdentity(identity.environmentId, identifiers);
                eventClient.dispatch();
            });
            // Configuration runs last in the task, after identification has been started.
            ConfigurationManager configurationManager = configurationDiModule.provideConfigurationManager();
            configurationManager.configure();
        });

        // Global starts with tracking enabled; enableTracking passes only real changes of that
        // flag on to this identity client.
        PulseTracker.Global global = new PulseTracker.Global(identityClientDiModule.provideIdentityClient());
        // The tracker is returned without waiting for the posted task, with an empty transform
        // list; update() adds transforms.
        return new PulseTracker(
                pulseEnvironment,
                eventClient,
                consentsManagerDiModule.provideConsentsManager(),
                global,
                Collections.emptyList()
        );
    }
}
