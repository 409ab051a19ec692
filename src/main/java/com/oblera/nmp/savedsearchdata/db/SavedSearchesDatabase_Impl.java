/*
 * Opens and checks the saved-search database through RoomOpenHelper. createOpenHelper builds a
 * delegate that creates the table on a fresh file, validates it on later opens and notifies
 * registered callbacks, then passes it to the configured SQLite helper factory. The invalidation
 * tracker watches saved_searches, so observing queries rerun after writes. clearAllTables empties
 * the table in a transaction, then checkpoints and vacuums. The DAO is built on first request and
 * reused after that.
 */
package com.oblera.nmp.savedsearchdata.db;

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

/**
 * Room implementation of SavedSearchesDatabase (written by hand in the form Room generates): one
 * table, saved_searches.
 */
public final class SavedSearchesDatabase_Impl extends SavedSearchesDatabase {
    /**
     * Written once under the lock in savedSearchesDao; volatile so that a thread reading it
     * outside the lock sees a fully built DAO.
     */
    private volatile SavedSearchesDao _savedSearchesDao;

    @NonNull
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // Delegate version 1 must match the @Database version. The same identity hash is passed
        // twice, as identity and legacy hash, and is checked against room_master_table when an
        // existing file opens, so a changed schema needs a new hash.
        final SupportSQLiteOpenHelper.Callback _openCallback =
                new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
                    @Override
                    public void createAllTables(final SupportSQLiteDatabase db) {
                        // Mirrors the columns of SavedSearchDb: only vertical and
                        // verticalDescription may be null, and id is a plain primary key without
                        // autoincrement.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `saved_searches` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `searchKey` TEXT NOT NULL, `notifications` TEXT NOT NULL, `params` TEXT NOT NULL, `vertical` TEXT, `verticalDescription` TEXT, `created` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // INSERT OR REPLACE keeps a single master row holding the hash that later
                        // opens compare.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fea6204bcc9cfdd584cc8254eedc577a')");
                    }

                    @Override
                    public void dropAllTables(final SupportSQLiteDatabase db) {
                        // Runs when Room falls back to a destructive migration; each registered
                        // callback hears onDestructiveMigration after the drop, and Room then
                        // recreates the table.
                        db.execSQL("DROP TABLE IF EXISTS `saved_searches`");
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
                        // The open database is stored and the invalidation tracker is set up on it
                        // before any user callback runs.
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
                        // Removes Room's FTS sync triggers before a migration; this schema
                        // declares no FTS tables.
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    @Override
                    public void onPostMigrate(final SupportSQLiteDatabase db) {
                    }

                    @NonNull
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(
                            final SupportSQLiteDatabase db) {
                        // Expected shape of saved_searches; each Column gives name, SQL type,
                        // not-null flag and primary-key position, so id has 1 and every other
                        // column 0.
                        final HashMap<String, TableInfo.Column> _columnsSavedSearches =
                                new HashMap<String, TableInfo.Column>(8);
            _columnsSavedSearches.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSavedSearches.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSavedSearches.put("searchKey", new TableInfo.Column("searchKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSavedSearches.put("notifications", new TableInfo.Column("notifications", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSavedSearches.put("params", new TableInfo.Column("params", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSavedSearches.put("vertical", new TableInfo.Column("vertical", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSavedSearches.put("verticalDescription", new TableInfo.Column("verticalDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsSavedSearches.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedSearches =
                                new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesSavedSearches =
                                new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoSavedSearches =
                                new TableInfo("saved_searches", _columnsSavedSearches,
                                        _foreignKeysSavedSearches, _indicesSavedSearches);
                        final TableInfo _existingSavedSearches =
                                TableInfo.read(db, "saved_searches");
                        // TableInfo compares columns, foreign keys and indices; on a mismatch the
                        // invalid result carries the expected and found tables, and RoomOpenHelper
                        // fails the open with that text.
                        if (!_infoSavedSearches.equals(_existingSavedSearches)) {
                            return new RoomOpenHelper.ValidationResult(false, "saved_searches(com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb).\n"
                                    + " Expected:\n" + _infoSavedSearches + "\n"
                                    + " Found:\n" + _existingSavedSearches);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "fea6204bcc9cfdd584cc8254eedc577a", "fea6204bcc9cfdd584cc8254eedc577a");
        // The helper takes the file name from the configuration (a null name gives an in-memory
        // database) and the callback above, which drives create, upgrade and open.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @NonNull
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views, so the tracker observes only saved_searches under its own
        // name.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "saved_searches");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed in the builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `saved_searches`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete commits, a FULL checkpoint moves the WAL contents into the main
            // file; VACUUM then runs only when no enclosing transaction is open, since SQLite
            // refuses VACUUM inside one.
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
        // Lists the converters SavedSearchesDao_Impl needs, so Room can match them against
        // converter instances given to the builder.
        _typeConvertersMap.put(SavedSearchesDao.class, SavedSearchesDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty: no auto-migrations are declared, so neither specs nor migrations are returned.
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

    /**
     * Double-checked locking: the unlocked read serves the common case, and the second check
     * inside the lock keeps two threads from building two DAOs.
     */
    @Override
    public SavedSearchesDao savedSearchesDao() {
        if (_savedSearchesDao != null) {
            return _savedSearchesDao;
        } else {
            synchronized(this) {
                if(_savedSearchesDao == null) {
                    _savedSearchesDao = new SavedSearchesDao_Impl(this);
                }
                return _savedSearchesDao;
            }
        }
    }
}
