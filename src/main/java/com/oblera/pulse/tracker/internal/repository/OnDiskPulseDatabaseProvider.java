/*
 * Builds the file-backed PulseDatabase, named by the environment's "database_name" option. The
 * registered upgrade steps are 1 to 2, 2 to 3 and 7 to 8. When no chain of them reaches the
 * current version, Room deletes the stored database and all its rows. The rollback journal is
 * truncated rather than deleted after each transaction.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

class OnDiskPulseDatabaseProvider extends SingletonProvider<PulseDatabase> {

    @NonNull
    private final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    public OnDiskPulseDatabaseProvider(@NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
    }

    @Override
    @NonNull
    public PulseDatabase create() {
        return Room.databaseBuilder(pulseEnvironmentDiModule.providePulseEnvironment().getApplicationContext(), PulseDatabase.class, provideDatabaseName())
                .addMigrations(PulseDatabase.MIGRATION_1_2,
                        PulseDatabase.MIGRATION_2_3,
                        PulseDatabase.MIGRATION_7_8)
                // Recreate the database when no migration path is available
                .fallbackToDestructiveMigration()
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .build();
    }

    @NonNull
    public String provideDatabaseName() {
        // The option value goes through ObjectUtils.requireNonNull and is then cast to String; a
        // value of any other type throws ClassCastException here.
        return (String) ObjectUtils.requireNonNull(pulseEnvironmentDiModule.providePulseEnvironment().getConfigurationOption("database_name"));
    }
}
