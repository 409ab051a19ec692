package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The tracker's store: events waiting to be sent, the identities they are sent with, and the
 * fetched configuration.
 */
@Database(
        entities = {Event.class, Identity.class, Configuration.class},
        version = PulseDatabase.VERSION,
        exportSchema = false
)
public abstract class PulseDatabase extends RoomDatabase {

    static final int VERSION = 8;

    /**
     * Steps from the first schemas. No steps lead from version 3 to 7, so a database that old has
     * no full path to the current version and is recreated (fallbackToDestructiveMigration).
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `Configuration` (`_id` INTEGER NOT NULL, `cis` TEXT, `data_collector` TEXT, `min_version` INTEGER, PRIMARY KEY(`_id`))");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `Configuration` ADD COLUMN `configuration_refresh_interval` INTEGER");
            database.execSQL("ALTER TABLE `Configuration` ADD COLUMN `configuration_refresh_timestamp` INTEGER");
        }
    };

    static final Migration MIGRATION_7_8 = new Migration7To8();

    @NonNull
    public abstract EventDao eventDao();

    @NonNull
    public abstract IdentityDao identityDao();

    @NonNull
    public abstract ConfigurationDao configurationDao();

    @NonNull
    public abstract CleanerDao cleanerDao();
}
