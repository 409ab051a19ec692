/*
 * Opens and manages the Room database that holds two tables, favorites and favorite_folders, and
 * supplies a single FavoritesDao_Impl for it. createOpenHelper wraps a RoomOpenHelper delegate
 * inside the SQLite open helper taken from the configuration. The delegate creates the tables on
 * first use, drops them on a destructive migration, passes lifecycle events on to the registered
 * callbacks and, on open, checks the stored schema against the expected column layout. The
 * invalidation tracker watches the same two table names, so query observers hear about writes to
 * either table. clearAllTables empties both tables in one transaction and has to run off the main
 * thread.
 */
package no.fenrivex.favorites.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import java.util.HashMap
import java.util.HashSet

/**
 * Concrete FavoritesDatabase whose DAO is built on first request and then reused for the life of
 * this instance.
 */
@Suppress("ClassName", "RedundantSuppression")
public class FavoritesDatabase_Impl : FavoritesDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to favoritesDao still create
   * exactly one FavoritesDao_Impl bound to this database.
   */
  private val _favoritesDao: Lazy<FavoritesDao> = lazy {
    FavoritesDao_Impl(this)
  }


  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate declares schema version 1, and RoomOpenHelper checks the hash strings passed
    // after the delegate against the row stored in room_master_table.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // The composite key lets one item sit in several folders but only once per folder, so
        // inserting a second row with the same itemId and folderId breaks the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`itemId` INTEGER NOT NULL, `itemType` TEXT NOT NULL, `folderId` INTEGER NOT NULL, PRIMARY KEY(`itemId`, `folderId`))")
        // lastFavoriteAddedDate and imageUrl are the only nullable columns here, and isDefault is
        // stored as an INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_folders` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `lastFavoriteAddedDate` INTEGER, `imageUrl` TEXT, `isDefault` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This row must hold the same identity hash that is passed to RoomOpenHelper below, or a
        // later open fails Room's identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a85106150b1659a79994fc6333064e87')")
      }

      // Only the two entity tables are dropped and room_master_table stays, after which each
      // callback learns that a destructive migration took place.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `favorites`")
        db.execSQL("DROP TABLE IF EXISTS `favorite_folders`")
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Tables already exist at this point because createAllTables made them, so only the
      // callbacks run here.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase is set before the tracker starts and before the callbacks run, so both see an
        // open database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Runs before any migration step and removes any FTS sync triggers it finds, even though
        // neither table here is declared as FTS.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds the expected layout of each table and compares it with what is on disk. The first
      // mismatch returns a failure whose message holds both layouts, and success is returned only
      // after both tables match.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsFavorites: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(3)
        // The fourth argument is the column's position in the primary key: itemId 1 and folderId 2
        // mirror PRIMARY KEY(itemId, folderId), and 0 marks a column outside the key.
        _columnsFavorites.put("itemId", TableInfo.Column("itemId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("itemType", TableInfo.Column("itemType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("folderId", TableInfo.Column("folderId", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavorites: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFavorites: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFavorites: TableInfo = TableInfo("favorites", _columnsFavorites,
            _foreignKeysFavorites, _indicesFavorites)
        // Reads the table as it exists on disk, so a device whose schema drifted from the expected
        // layout fails here.
        val _existingFavorites: TableInfo = TableInfo.read(db, "favorites")
        if (!_infoFavorites.equals(_existingFavorites)) {
          return RoomOpenHelper.ValidationResult(false, """
              |favorites(no.fenrivex.favorites.data.RoomFavorite).
              | Expected:
              |""".trimMargin() + _infoFavorites + """
              |
              | Found:
              |""".trimMargin() + _existingFavorites)
        }
        val _columnsFavoriteFolders: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        _columnsFavoriteFolders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteFolders.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The notNull flag is false to match the nullable lastFavoriteAddedDate column created
        // above. The same holds for imageUrl.
        _columnsFavoriteFolders.put("lastFavoriteAddedDate", TableInfo.Column("lastFavoriteAddedDate",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteFolders.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteFolders.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavoriteFolders: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesFavoriteFolders: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFavoriteFolders: TableInfo = TableInfo("favorite_folders", _columnsFavoriteFolders,
            _foreignKeysFavoriteFolders, _indicesFavoriteFolders)
        val _existingFavoriteFolders: TableInfo = TableInfo.read(db, "favorite_folders")
        if (!_infoFavoriteFolders.equals(_existingFavoriteFolders)) {
          return RoomOpenHelper.ValidationResult(false, """
              |favorite_folders(no.fenrivex.favorites.data.RoomFavoriteFolder).
              | Expected:
              |""".trimMargin() + _infoFavoriteFolders + """
              |
              | Found:
              |""".trimMargin() + _existingFavoriteFolders)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "a85106150b1659a79994fc6333064e87", "2bfc4dd553b47c0933713e2ae090855b")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.Companion.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build()
    // The factory comes from the configuration, so whoever builds the database chooses the SQLite
    // implementation behind the helper.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because there are no FTS shadow tables and no views that need table
    // mapping.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites", "favorite_folders")
  }

  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `favorites`")
      _db.execSQL("DELETE FROM `favorite_folders`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs after the transaction ends. The checkpoint writes the WAL back, and VACUUM is skipped
      // while an outer transaction is still open, because SQLite refuses VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    // Pairs the DAO interface with the converter classes its implementation reports needing.
    _typeConvertersMap.put(FavoritesDao::class.java, FavoritesDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty, because no automatic migration specs are declared.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
        HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // No automatic migrations exist, so the list is returned empty.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun favoritesDao(): FavoritesDao = _favoritesDao.value
}
