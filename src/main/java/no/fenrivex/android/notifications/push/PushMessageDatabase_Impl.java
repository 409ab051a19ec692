/*
 * Room's database class for the push_messages table at schema version 1. createOpenHelper wraps a
 * delegate that creates, drops and validates the table in a RoomOpenHelper, and hands that to the
 * configured SQLite open helper factory. createInvalidationTracker watches push_messages, so
 * writes to it reach query observers. clearAllTables empties the table, then checkpoints and
 * compacts the file. pushMessageDao builds the single DAO lazily. The delegate's callbacks read
 * and write the inherited mCallbacks and mDatabase state.
 */
package no.fenrivex.android.notifications.push;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PushMessageDatabase_Impl extends PushMessageDatabase {
    /**
     * Volatile so that the lock-free first check in pushMessageDao sees an instance that another
     * thread fully built under the lock.
     */
    private volatile PushMessageDao _pushMessageDao;

    @NonNull
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // RoomOpenHelper uses the delegate's version (1) and the two hash strings to decide on
        // open whether to create, migrate or only validate the schema.
        final SupportSQLiteOpenHelper.Callback _openCallback =
                new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
                    @Override
                    public void createAllTables(final SupportSQLiteDatabase db) {
                        // The column names, types, NOT NULL flags and primary key here must match
                        // the columns built in onValidateSchema. If one changes without the other,
                        // validation fails on the next open.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `push_messages` (`referenceId` TEXT NOT NULL, `adId` TEXT, `actionUrl` TEXT, `trackingId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `body` TEXT, `caption` TEXT, `footer` TEXT, `imageLabel` TEXT, `strikethroughImageLabel` TEXT, `richBody` TEXT, `imageUrl` TEXT, `notificationType` TEXT NOT NULL, `savedSearchId` TEXT, `conversationId` TEXT, PRIMARY KEY(`referenceId`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Stores the identity hash that RoomOpenHelper compares with its
                        // constructor argument on later opens. INSERT OR REPLACE under a fixed id
                        // keeps this to one row.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8322077b5d6270f4a424de9f530e765f')");
                    }

                    @Override
                    public void dropAllTables(final SupportSQLiteDatabase db) {
                        // Only push_messages is dropped, and room_master_table stays. Each
                        // registered callback then gets onDestructiveMigration with the same
                        // database.
                        db.execSQL("DROP TABLE IF EXISTS `push_messages`");
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onDestructiveMigration(db);
                            }
                        }
                    }

                    @Override
                    public void onCreate(final SupportSQLiteDatabase db) {
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onCreate(db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(final SupportSQLiteDatabase db) {
                        // mDatabase is set before the invalidation tracker and the user callbacks
                        // run, so they work on the database just opened.
                        mDatabase = db;
                        internalInitInvalidationTracker(db);
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onOpen(db);
                            }
                        }
                    }

                    @Override
                    public void onPreMigrate(final SupportSQLiteDatabase db) {
                        // Clears any FTS sync triggers before the migration steps run.
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    @Override
                    public void onPostMigrate(final SupportSQLiteDatabase db) {
                    }

                    @NonNull
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(
                            final SupportSQLiteDatabase db) {
                        final HashMap<String, TableInfo.Column> _columnsPushMessages =
                                new HashMap<String, TableInfo.Column>(16);
            // The arguments are name, type affinity, NOT NULL, primary key position and default.
            // For example, referenceId has position 1 as the sole key, while trackingId (true, 0)
            // is required but not part of the key.
            _columnsPushMessages.put("referenceId", new TableInfo.Column("referenceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("adId", new TableInfo.Column("adId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("actionUrl", new TableInfo.Column("actionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("trackingId", new TableInfo.Column("trackingId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("footer", new TableInfo.Column("footer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("imageLabel", new TableInfo.Column("imageLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("strikethroughImageLabel", new TableInfo.Column("strikethroughImageLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("richBody", new TableInfo.Column("richBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("notificationType", new TableInfo.Column("notificationType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("savedSearchId", new TableInfo.Column("savedSearchId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushMessages.put("conversationId", new TableInfo.Column("conversationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysPushMessages =
                                new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesPushMessages =
                                new HashSet<TableInfo.Index>(0);
                        // The expected shape has no foreign keys and no indices. TableInfo.read
                        // gives the table as it actually exists on disk.
                        final TableInfo _infoPushMessages =
                                new TableInfo("push_messages", _columnsPushMessages,
                                        _foreignKeysPushMessages, _indicesPushMessages);
                        final TableInfo _existingPushMessages =
                                TableInfo.read(db, "push_messages");
                        // Any difference in columns, keys or indices returns a failed result
                        // naming the entity with its expected and found shapes, and the open then
                        // fails instead of using the mismatched table.
                        if (!_infoPushMessages.equals(_existingPushMessages)) {
                            return new RoomOpenHelper.ValidationResult(false, "push_messages(no.fenrivex.android.notifications.push.PushMessageDb).\n"
                                    + " Expected:\n" + _infoPushMessages + "\n"
                                    + " Found:\n" + _existingPushMessages);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "8322077b5d6270f4a424de9f530e765f", "f34715929b64d2a1793ed0dc60bded2c");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @NonNull
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only push_messages is tracked, with no shadow tables or views. Writes to it are what
        // notify observers of its queries.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "push_messages");
    }

    @Override
    public void clearAllTables() {
        // Refuses the main thread, since the delete, the checkpoint and VACUUM all block on disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `push_messages`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These steps sit in finally, so they run even when the delete throws. VACUUM cannot
            // run inside a transaction, so when the caller already holds an outer one the
            // compaction is skipped.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Lists the type converters the DAO requires, so Room can check them against the
        // converters supplied in the configuration.
        _typeConvertersMap.put(PushMessageDao.class, PushMessageDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or steps exist at version 1, so both sets stay empty.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public PushMessageDao pushMessageDao() {
        // Double-checked locking. Once built, the DAO is returned without locking. The recheck
        // under the lock means two threads racing on the first call still share one instance.
        if (_pushMessageDao != null) {
            return _pushMessageDao;
        } else {
            synchronized(this) {
                if(_pushMessageDao == null) {
                    _pushMessageDao = new PushMessageDao_Impl(this);
                }
                return _pushMessageDao;
            }
        }
    }
}
