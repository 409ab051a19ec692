/*
 * Implements the Room database that stores message drafts in a single table, message_draft, which
 * holds one row per conversation id plus optional text and file URI. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops and validates this schema at version 1. On open, the
 * delegate records the database handle and starts invalidation tracking before any user callbacks
 * run. createInvalidationTracker watches only message_draft, so observers of draft queries are
 * notified when that table changes. The draft DAO is created lazily, at most once per database
 * instance, and is shared across threads.
 */
package no.fenrivex.nmpmessaging.data;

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

import no.fenrivex.nmpmessaging.data.draft.MessageDraftDao;
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDao_Impl;

public final class MessagingDatabase_Impl extends MessagingDatabase {
    /**
     * Volatile so that the double-checked locking in messageDraftDao publishes a fully constructed
     * DAO to threads that skip the lock.
     */
    private volatile MessageDraftDao _messageDraftDao;

    @NonNull
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback _openCallback =
                new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
                    @Override
                    public void createAllTables(final SupportSQLiteDatabase db) {
                        // The conversation_id primary key allows at most one draft per
                        // conversation. text and file_uri are nullable, so a draft may have only
                        // text, only a file, or both.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `message_draft` (`conversation_id` TEXT NOT NULL, `text` TEXT, `file_uri` TEXT, PRIMARY KEY(`conversation_id`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // INSERT OR REPLACE on a fixed id keeps exactly one row. The stored hash
                        // matches the first hash passed to RoomOpenHelper, which Room checks on
                        // every open.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b3aa572d03811249e1dcda6cd1d2e32c')");
                    }

                    @Override
                    public void dropAllTables(final SupportSQLiteDatabase db) {
                        db.execSQL("DROP TABLE IF EXISTS `message_draft`");
                        // mCallbacks is null when no callbacks were registered on the builder, so
                        // each loop is guarded.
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
                        // The handle is stored before the tracker is initialised and before
                        // callbacks run, so both already see an open database.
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
                        // Removes the sync triggers Room keeps for full-text-search tables before
                        // a migration alters the schema.
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    @Override
                    public void onPostMigrate(final SupportSQLiteDatabase db) {
                    }

                    @NonNull
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(
                            final SupportSQLiteDatabase db) {
                        // Expected columns as declared by the entity. conversation_id is NOT NULL
                        // with primary-key position 1, while text and file_uri are nullable with
                        // position 0, meaning they are outside the key.
                        final HashMap<String, TableInfo.Column> _columnsMessageDraft =
                                new HashMap<String, TableInfo.Column>(3);
                        _columnsMessageDraft.put("conversation_id",
                                new TableInfo.Column("conversation_id", "TEXT", true, 1, null,
                                        TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessageDraft.put("text",
                                new TableInfo.Column("text", "TEXT", false, 0, null,
                                        TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessageDraft.put("file_uri",
                                new TableInfo.Column("file_uri", "TEXT", false, 0, null,
                                        TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageDraft =
                                new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesMessageDraft =
                                new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoMessageDraft =
                                new TableInfo("message_draft", _columnsMessageDraft,
                                        _foreignKeysMessageDraft, _indicesMessageDraft);
                        // Reads the live table definition from SQLite, so any drift such as a
                        // missing column or changed nullability makes the comparison below fail.
                        final TableInfo _existingMessageDraft =
                                TableInfo.read(db, "message_draft");
                        if (!_infoMessageDraft.equals(_existingMessageDraft)) {
                            // An invalid result carries both schemas in its message, and the open
                            // helper then refuses to open the database.
                            return new RoomOpenHelper.ValidationResult(false, "message_draft(no.fenrivex.nmpmessaging.data.draft.MessageDraftEntity).\n"
                                    + " Expected:\n" + _infoMessageDraft + "\n"
                                    + " Found:\n" + _existingMessageDraft);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "b3aa572d03811249e1dcda6cd1d2e32c", "cae82997040d3f4fdbde1c3f2ecbfe3e");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The helper comes from the factory in the configuration, so the builder decides which
        // SQLite implementation backs the database.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @NonNull
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Both maps are empty because there are no shadow tables or views, so message_draft is the
        // only observed table.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "message_draft");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction. endTransaction in finally commits only if
            // setTransactionSuccessful was reached, and rolls back otherwise.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `message_draft`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint flushes the write-ahead log into the main file. VACUUM then shrinks
            // the file, but it cannot run inside a transaction, so it is skipped when an outer
            // transaction is still open.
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
        // Maps the DAO to the converters it needs, so Room can check that they were supplied to
        // the builder.
        _typeConvertersMap.put(MessageDraftDao.class, MessageDraftDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Both the set here and the list below are empty because there are no auto-migrations at
        // version 1.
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
    public MessageDraftDao messageDraftDao() {
        // Fast path without locking. The second null check under the lock stops two threads from
        // each constructing a DAO.
        if (_messageDraftDao != null) {
            return _messageDraftDao;
        } else {
            synchronized(this) {
                if(_messageDraftDao == null) {
                    _messageDraftDao = new MessageDraftDao_Impl(this);
                }
                return _messageDraftDao;
            }
        }
    }
}
