/*
 * Wires up a CisRefreshManager from three other dependency modules. The provide methods for the
 * identity DAO, identity client and event client only forward to the repository, identity-client
 * and event-client modules given to the constructor. The manager provider calls those same methods
 * when it builds the manager, so each dependency comes from whatever its owning module hands out.
 * Callers obtain the manager through provideCisRefreshManager.
 */
package com.oblera.pulse.tracker.internal.identity.refreshmanager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.event.client.EventClientDiModule;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClientDiModule;
import com.oblera.pulse.tracker.internal.identity.manager.CisRefreshManager;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CisRefreshDiModule {

    @NonNull
    final RepositoryDiModule repositoryDiModule;

    @NonNull
    final IdentityClientDiModule identityClientDiModule;

    @NonNull
    final EventClientDiModule eventClientDiModule;

    public CisRefreshDiModule(
            @NonNull RepositoryDiModule repositoryDiModule,
            @NonNull IdentityClientDiModule identityClientDiModule,
            @NonNull EventClientDiModule eventClientDiModule
    ) {
        this.repositoryDiModule = repositoryDiModule;
        this.identityClientDiModule = identityClientDiModule;
        this.eventClientDiModule = eventClientDiModule;
    }

    @NonNull
    public IdentityDao provideIdentityDao() {
        return repositoryDiModule.provideIdentityDao();
    }

    @NonNull
    public IdentityClient provideIdentityClient() {
        return identityClientDiModule.provideIdentityClient();
    }

    @NonNull
    public EventClient provideEventClient() {
        return eventClientDiModule.provideEventClient();
    }

    /**
     * Builds the manager lazily through the SingletonProvider: the three provide calls run inside
     * create(), so the other modules are first asked for their objects only when get() reaches
     * create(), not when this module is constructed.
     */
    final Provider<CisRefreshManager> cisRefreshManagerProvider = new SingletonProvider<CisRefreshManager>() {

        @Override
        @NonNull
        public CisRefreshManager create() {
            return new CisRefreshManager(
                    provideIdentityDao(),
                    provideIdentityClient(),
                    provideEventClient()
            );
        }
    };

    @NonNull
    public CisRefreshManager provideCisRefreshManager() {
        return cisRefreshManagerProvider.get();
    }
}
