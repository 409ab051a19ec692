/*
 * Picks, once at construction, which database provider backs the module, then hands out the
 * database and its four DAOs from it. Each DAO getter goes through providePulseDatabase, so every
 * DAO comes from whichever provider was chosen.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;

/**
 * The tracker's database, on disk, or in memory when the "in_memory_database" option is set.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RepositoryDiModule {

    @NonNull
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    @NonNull
    final Provider<PulseDatabase> pulseDatabaseProvider;

    public RepositoryDiModule(@NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        // Boolean.TRUE.equals makes a missing option, a null value or any non-Boolean value such
        // as the string "true" count as false, so the on-disk provider is the default.
        boolean inMemory = Boolean.TRUE.equals(
                pulseEnvironmentDiModule.providePulseEnvironment().getConfigurationOption("in_memory_database"));
        this.pulseDatabaseProvider = inMemory
                ? new InMemoryPulseDatabaseProvider(pulseEnvironmentDiModule)
                : new OnDiskPulseDatabaseProvider(pulseEnvironmentDiModule);
    }

    @NonNull
    public PulseDatabase providePulseDatabase() {
        return pulseDatabaseProvider.get();
    }

    @NonNull
    public EventDao provideEventDao() {
        return providePulseDatabase().eventDao();
    }

    @NonNull
    public IdentityDao provideIdentityDao() {
        return providePulseDatabase().identityDao();
    }

    @NonNull
    public ConfigurationDao provideConfigurationDao() {
        return providePulseDatabase().configurationDao();
    }

    @NonNull
    public CleanerDao provideCleanerDao() {
        return providePulseDatabase().cleanerDao();
    }
}
