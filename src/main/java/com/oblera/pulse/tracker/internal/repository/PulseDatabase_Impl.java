/*
 * Room's concrete PulseDatabase: it builds the SQLite open helper whose callback creates, drops
 * and checks the Event, Identity and Configuration tables, sets up change tracking on those
 * tables, empties them on request, and lazily makes one instance of each DAO. Room calls
 * createOpenHelper once when the database is built. On first open createAllTables runs; on a
 * version change the migrations run, or, with no path, dropAllTables and then createAllTables;
 * after migrating, onValidateSchema compares the real tables with the expected ones.
 */
package com.oblera.pulse.tracker.internal.repository;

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
 * Room implementation of PulseDatabase: creates and checks the Event, Identity and Configuration
 * tables, and hands out the DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PulseDatabase_Impl extends PulseDatabase {
  // Volatile, so that a DAO created under the lock on one thread is seen fully built by threads
  // that read it without the lock; the same holds for all four DAO fields.
  private volatile EventDao _eventDao;

  private volatile IdentityDao _identityDao;

  private volatile ConfigurationDao _configurationDao;

  private volatile CleanerDao _cleanerDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The version given here is what Room compares with the file's stored version to choose
    // between creating, migrating or just opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(PulseDatabase.VERSION) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so a newer row always
        // gets a larger _id than any earlier one, which ordering by _id relies on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT, `identity_ref` INTEGER NOT NULL, `ready` INTEGER NOT NULL)");
        // Booleans are INTEGER and PpIdValues is TEXT, as the Identity entity maps them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Identity` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `change_type` INTEGER NOT NULL, `environment_id` TEXT, `ad_id` TEXT, `user_id` TEXT, `jwe_token` TEXT, `do_tracking_app` INTEGER NOT NULL, `do_tracking_cis` INTEGER NOT NULL, `ready` INTEGER NOT NULL, `ppid` TEXT, `refresh_after` TEXT)");
        // Configuration's _id is a plain primary key without AUTOINCREMENT, so a REPLACE insert
        // with the same id overwrites that row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Configuration` (`_id` INTEGER NOT NULL, `cis` TEXT, `data_collector` TEXT, `min_version` INTEGER, `configuration_refresh_interval` INTEGER, `configuration_refresh_timestamp` INTEGER, PRIMARY KEY(`_id`))");
        // Room keeps the schema's identity hash in this table and checks it on every open; the
        // value written below must equal the first hash passed to RoomOpenHelper, or opening
        // fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba322e7bdbf805a06d13091e180d72ee')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the three entity tables are dropped; room_master_table stays and is rewritten by
        // createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `Event`");
        db.execSQL("DROP TABLE IF EXISTS `Identity`");
        db.execSQL("DROP TABLE IF EXISTS `Configuration`");
        // Callbacks added to the builder are told that the stored data was dropped.
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Sets the open database and starts the invalidation tracker on it before the user
        // callbacks run, so change tracking is in place for any query they make.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops Room's full-text sync triggers before migrations run; this schema declares no
        // full-text tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing is restored after migrations because no triggers are needed.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each Column gives name, type, whether it is NOT NULL, its place in the primary key (1
        // for _id, 0 otherwise) and its default (none); these must match the CREATE TABLE
        // statements above or validation fails.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(4);
        _columnsEvent.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("identity_ref", new TableInfo.Column("identity_ref", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("ready", new TableInfo.Column("ready", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        // Reads the table's real shape from SQLite; a missing table yields an empty TableInfo,
        // which never equals the expected one.
        final TableInfo _existingEvent = TableInfo.read(db, "Event");
        // A false result makes Room refuse the database with this message, which shows both shapes
        // side by side.
        if (!_infoEvent.equals(_existingEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "Event(com.oblera.pulse.tracker.internal.repository.Event).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        // Same check for Identity; e.g. a migration that added ppid as INTEGER instead of TEXT
        // would fail here.
        final HashMap<String, TableInfo.Column> _columnsIdentity = new HashMap<String, TableInfo.Column>(11);
        _columnsIdentity.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentity.put("change_type", new TableInfo.Column("change_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentity.put("environment_id", new TableInfo.Column("environment_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentity.put("ad_id", new TableInfo.Column("ad_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentity.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentity.put("jwe_token", new TableInfo.Column("jwe_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentity.put("do_tracking_app", new TableInfo.Column("do_tracking_app", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentity.put("do_tracking_cis", new TableInfo.Column("do_tracking_cis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentity.put("ready", new TableInfo.Column("ready", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentity.put("ppid", new TableInfo.Column("ppid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdentity.put("refresh_after", new TableInfo.Column("refresh_after", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdentity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIdentity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIdentity = new TableInfo("Identity", _columnsIdentity, _foreignKeysIdentity, _indicesIdentity);
        final TableInfo _existingIdentity = TableInfo.read(db, "Identity");
        if (!_infoIdentity.equals(_existingIdentity)) {
          return new RoomOpenHelper.ValidationResult(false, "Identity(com.oblera.pulse.tracker.internal.repository.Identity).\n"
                  + " Expected:\n" + _infoIdentity + "\n"
                  + " Found:\n" + _existingIdentity);
        }
        // min_version and the two refresh columns are nullable, matching MIGRATION_2_3, whose
        // ALTER TABLE ADD COLUMN statements add them without NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsConfiguration = new HashMap<String, TableInfo.Column>(6);
        _columnsConfiguration.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguration.put("cis", new TableInfo.Column("cis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguration.put("data_collector", new TableInfo.Column("data_collector", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguration.put("min_version", new TableInfo.Column("min_version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguration.put("configuration_refresh_interval", new TableInfo.Column("configuration_refresh_interval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguration.put("configuration_refresh_timestamp", new TableInfo.Column("configuration_refresh_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfiguration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfiguration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfiguration = new TableInfo("Configuration", _columnsConfiguration, _foreignKeysConfiguration, _indicesConfiguration);
        final TableInfo _existingConfiguration = TableInfo.read(db, "Configuration");
        if (!_infoConfiguration.equals(_existingConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "Configuration(com.oblera.pulse.tracker.internal.repository.Configuration).\n"
                  + " Expected:\n" + _infoConfiguration + "\n"
                  + " Found:\n" + _existingConfiguration);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ba322e7bdbf805a06d13091e180d72ee", "c1e4987c4517210615ec14d20c6d8b8e");
    // Builds the SQLite helper from the builder's context, file name and helper factory, with the
    // callback above doing the schema work.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow or view tables, so change notifications cover only the three entity
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Event", "Identity", "Configuration");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all tables are emptied or none are.
      super.beginTransaction();
      // DELETE keeps the AUTOINCREMENT counters, so ids after clearing continue from the old
      // highest value instead of starting again at 1.
      _db.execSQL("DELETE FROM `Event`");
      _db.execSQL("DELETE FROM `Identity`");
      _db.execSQL("DELETE FROM `Configuration`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log so the freed pages reach the main file before VACUUM
      // shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO implementation reports the type converters it needs; Room uses this map to match
    // DAOs with converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IdentityDao.class, IdentityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConfigurationDao.class, ConfigurationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CleanerDao.class, CleanerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: no automatic migrations are declared, so upgrades rely on hand-written Migration
    // objects such as those in PulseDatabase.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty for the same reason; the spec map is not used.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NonNull
  public EventDao eventDao() {
    // Double-checked locking: the read without the lock serves the common case, and the second
    // check inside synchronized keeps two threads from each creating an EventDao_Impl.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  @NonNull
  public IdentityDao identityDao() {
    // Same pattern, so at most one IdentityDao_Impl exists per database instance.
    if (_identityDao != null) {
      return _identityDao;
    } else {
      synchronized(this) {
        if(_identityDao == null) {
          _identityDao = new IdentityDao_Impl(this);
        }
        return _identityDao;
      }
    }
  }

  @Override
  @NonNull
  public ConfigurationDao configurationDao() {
    // Same lazy, single creation for the configuration DAO.
    if (_configurationDao != null) {
      return _configurationDao;
    } else {
      synchronized(this) {
        if(_configurationDao == null) {
          _configurationDao = new ConfigurationDao_Impl(this);
        }
        return _configurationDao;
      }
    }
  }

  @Override
  @NonNull
  public CleanerDao cleanerDao() {
    // Same lazy, single creation for the cleaner DAO.
    if (_cleanerDao != null) {
      return _cleanerDao;
    } else {
      synchronized(this) {
        if(_cleanerDao == null) {
          _cleanerDao = new CleanerDao_Impl(this);
        }
        return _cleanerDao;
      }
    }
  }
}
