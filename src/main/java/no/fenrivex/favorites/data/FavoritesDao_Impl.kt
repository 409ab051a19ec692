/*
 * Room's implementation of FavoritesDao, binding SQL by hand against one RoomDatabase. Inserts go
 * through two EntityInsertionAdapters and the fixed deletes through SharedSQLiteStatements, all
 * set up in init and reused. Each write runs through CoroutinesRoom.execute in its own
 * transaction. The combined FavoritesDao methods are wrapped in withTransaction and call the
 * parent bodies, so the writes inside them join one outer transaction. Reads either run once for a
 * suspend call or become Flows that re-query whenever a named table changes, and the NOT IN
 * deletes build their SQL on each call because the placeholder count depends on the list.
 */
package no.fenrivex.favorites.data

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import io.reactivex.Observable
import java.lang.Class
import java.lang.StringBuilder
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asObservable

@Suppress("ClassName", "RedundantSuppression", "UNCHECKED_CAST", "DEPRECATION")
public class FavoritesDao_Impl(
  __db: RoomDatabase,
) : FavoritesDao() {
  /**
   * Every statement, query and transaction in this class runs on this one database.
   */
  private val __db: RoomDatabase

  /**
   * Holds the compiled INSERT OR REPLACE for favorites; bind fills it from one RoomFavorite per
   * row.
   */
  private val __insertionAdapterOfRoomFavorite: EntityInsertionAdapter<RoomFavorite>

  private val __insertionAdapterOfRoomFavoriteFolder: EntityInsertionAdapter<RoomFavoriteFolder>

  /**
   * Each SharedSQLiteStatement hands out a compiled statement on acquire, and that statement must
   * be given back with release. This is why every use below releases it in a finally block.
   */
  private val __preparedStmtOfDeleteFavorite: SharedSQLiteStatement

  /**
   * Clears the whole favorites table and is used by both updateAllFavorites and deleteAll.
   */
  private val __preparedStmtOfDeleteAllFavorites: SharedSQLiteStatement

  /**
   * Removes one folder row without touching its favorites.
   */
  private val __preparedStmtOfDeleteFolderOnly: SharedSQLiteStatement

  private val __preparedStmtOfDeleteFavoritesInFolder: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAllFolders: SharedSQLiteStatement
  /**
   * All adapters and shared statements are created once with the DAO and reused by every call
   * below.
   */
  init {
    this.__db = __db
    this.__insertionAdapterOfRoomFavorite = object : EntityInsertionAdapter<RoomFavorite>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `favorites` (`itemId`,`itemType`,`folderId`) VALUES (?,?,?)"

      // Parameter indexes start at 1 and follow the column list in createQuery: itemId, itemType,
      // folderId.
      protected override fun bind(statement: SupportSQLiteStatement, entity: RoomFavorite) {
        statement.bindLong(1, entity.itemId)
        statement.bindString(2, entity.itemType)
        statement.bindLong(3, entity.folderId)
      }
    }
    this.__insertionAdapterOfRoomFavoriteFolder = object :
        EntityInsertionAdapter<RoomFavoriteFolder>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `favorite_folders` (`id`,`name`,`lastFavoriteAddedDate`,`imageUrl`,`isDefault`) VALUES (?,?,?,?,?)"

      // Binds five parameters in the order id, name, lastFavoriteAddedDate, imageUrl, isDefault;
      // the entity field lastUsedAt fills the lastFavoriteAddedDate column.
      protected override fun bind(statement: SupportSQLiteStatement, entity: RoomFavoriteFolder) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
        val _tmpLastUsedAt: Long? = entity.lastUsedAt
        // A null column is bound explicitly, since a reused statement keeps its old values.
        if (_tmpLastUsedAt == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpLastUsedAt)
        }
        val _tmpImageUrl: String? = entity.imageUrl
        if (_tmpImageUrl == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpImageUrl)
        }
        // SQLite has no boolean type, so isDefault is stored as 1 for true and 0 for false.
        val _tmp: Int = if (entity.isDefault) 1 else 0
        statement.bindLong(5, _tmp.toLong())
      }
    }
    this.__preparedStmtOfDeleteFavorite = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM favorites WHERE itemId = ? AND folderId = ?"
        return _query
      }
    }
    this.__preparedStmtOfDeleteAllFavorites = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM favorites"
        return _query
      }
    }
    this.__preparedStmtOfDeleteFolderOnly = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM favorite_folders WHERE id = ?"
        return _query
      }
    }
    this.__preparedStmtOfDeleteFavoritesInFolder = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM favorites WHERE folderId = ?"
        return _query
      }
    }
    this.__preparedStmtOfDeleteAllFolders = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM favorite_folders"
        return _query
      }
    }
  }

  /**
   * The true flag runs the callable on Room's transaction executor. If insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  public override suspend fun addFavorite(favorite: RoomFavorite): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfRoomFavorite.insert(favorite)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun addFavorites(favorites: List<RoomFavorite>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // All rows go in under one transaction, so a failure partway keeps none of them. An empty
        // list writes nothing.
        __insertionAdapterOfRoomFavorite.insert(favorites)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun addFolder(folder: RoomFavoriteFolder): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfRoomFavoriteFolder.insert(folder)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Runs the FavoritesDao body inside one transaction. The inner begin and end calls nest in it,
   * so a failing step rolls back every step of the call.
   */
  public override suspend fun deleteFolder(folderId: Long): Unit = __db.withTransaction {
    super@FavoritesDao_Impl.deleteFolder(folderId)
  }

  /**
   * Runs both NOT IN deletes in one transaction, so favorites and folders are pruned together
   * against the same id list.
   */
  public override suspend fun deleteFoldersNotIn(folderIds: List<Long>): Unit =
      __db.withTransaction {
    super@FavoritesDao_Impl.deleteFoldersNotIn(folderIds)
  }

  /**
   * The findFolder reads inside update see rows written earlier in the same call, because all of
   * them run in this one transaction.
   */
  public override suspend fun update(folders: List<FavoritesFolderData>): Unit =
      __db.withTransaction {
    super@FavoritesDao_Impl.update(folders)
  }

  /**
   * The delete and the re-insert commit together, so other readers never see the table emptied but
   * not yet refilled.
   */
  public override suspend fun updateAllFavorites(items: List<ToggleFavoriteItem>): Unit =
      __db.withTransaction {
    super@FavoritesDao_Impl.updateAllFavorites(items)
  }

  /**
   * Empties favorites and then favorite_folders as one unit.
   */
  public override suspend fun deleteAll(): Unit = __db.withTransaction {
    super@FavoritesDao_Impl.deleteAll()
  }

  /**
   * Arguments are bound before the try, and the outer finally gives the statement back even when
   * the delete throws.
   */
  public override suspend fun deleteFavorite(itemId: Long, folderId: Long): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFavorite.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, itemId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, folderId)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteFavorite.release(_stmt)
      }
    }
  })

  public override suspend fun deleteAllFavorites(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllFavorites.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAllFavorites.release(_stmt)
      }
    }
  })

  /**
   * Follows the same acquire, bind, transaction and release pattern as deleteFavorite, with one
   * argument.
   */
  public override suspend fun deleteFolderOnly(folderId: Long): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFolderOnly.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, folderId)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteFolderOnly.release(_stmt)
      }
    }
  })

  public override suspend fun deleteFavoritesInFolder(folderId: Long): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFavoritesInFolder.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, folderId)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteFavoritesInFolder.release(_stmt)
      }
    }
  })

  public override suspend fun deleteAllFolders(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllFolders.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAllFolders.release(_stmt)
      }
    }
  })

  /**
   * Acquires a pooled query with no arguments. createFlow runs call once when collection starts
   * and again each time the favorites table is invalidated.
   */
  public override fun getFavoriteItems(): Flow<List<RoomFavorite>> {
    val _sql: String = "SELECT * FROM favorites"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("favorites"), object :
        Callable<List<RoomFavorite>> {
      public override fun call(): List<RoomFavorite> {
        // Each run opens a new cursor over the bound query and closes it in finally, leaving the
        // query itself open for the next run.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfItemId: Int = getColumnIndexOrThrow(_cursor, "itemId")
          val _cursorIndexOfItemType: Int = getColumnIndexOrThrow(_cursor, "itemType")
          val _cursorIndexOfFolderId: Int = getColumnIndexOrThrow(_cursor, "folderId")
          // The list is sized from the row count so it does not need to grow while it is filled.
          val _result: MutableList<RoomFavorite> = ArrayList<RoomFavorite>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: RoomFavorite
            val _tmpItemId: Long
            _tmpItemId = _cursor.getLong(_cursorIndexOfItemId)
            val _tmpItemType: String
            _tmpItemType = _cursor.getString(_cursorIndexOfItemType)
            val _tmpFolderId: Long
            _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId)
            _item = RoomFavorite(_tmpItemId,_tmpItemType,_tmpFolderId)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The query is released only when this Callable is collected. The flow may call it again
      // after every change, so it cannot be released after one run.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * EXISTS gives one row holding 1 or 0. An item stored in two folders still gives 1, so the flow
   * emits true.
   */
  public override fun isFavorite(itemId: Long): Flow<Boolean> {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM favorites WHERE itemId = ?)"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itemId)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("favorites"), object : Callable<Boolean> {
      public override fun call(): Boolean {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Boolean
          if (_cursor.moveToFirst()) {
            val _tmp: Int
            _tmp = _cursor.getInt(0)
            _result = _tmp != 0
          } else {
            _result = false
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * A one-shot read: the statement is released in finally after a single run, and the cancellation
   * signal lets a cancelled coroutine stop the query.
   */
  public override suspend fun isFavoriteInFolder(itemId: Long, folderId: Long): Boolean {
    val _sql: String =
        "SELECT EXISTS(SELECT 1 FROM favorites WHERE itemId = ? AND folderId = ?)"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, itemId)
    _argIndex = 2
    _statement.bindLong(_argIndex, folderId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // The false flag runs the read on Room's query executor instead of the transaction one.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Boolean> {
      public override fun call(): Boolean {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: Boolean
          if (_cursor.moveToFirst()) {
            val _tmp: Int
            _tmp = _cursor.getInt(0)
            _result = _tmp != 0
          } else {
            _result = false
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Emits the folder's item ids now and again after each change to the favorites table.
   */
  public override fun getFavoritesByFolderId(folderId: Long): Observable<List<Long>> {
    // Binds folderId once, and the same bound query is run again on every change.
    val _sql: String = "SELECT itemId FROM favorites WHERE folderId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, folderId)
    // Built as a coroutine Flow on the favorites table and then turned into an RxJava Observable
    // with asObservable.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("favorites"), object :
        Callable<List<Long>> {
      public override fun call(): List<Long> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<Long> = ArrayList<Long>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: Long
            // Column 0 is itemId, the only column this query selects.
            _item = _cursor.getLong(0)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    }).asObservable()
  }

  /**
   * Runs the same query as findFolder, but a missing row ends in error(), which throws
   * IllegalStateException. For example, folder 99 with no row throws rather than returning null.
   */
  public override suspend fun getFolder(folderId: Long): RoomFavoriteFolder {
    val _sql: String = "SELECT * FROM favorite_folders WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, folderId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<RoomFavoriteFolder> {
      public override fun call(): RoomFavoriteFolder {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: RoomFavoriteFolder
          if (_cursor.moveToFirst()) {
            _result = __entityRoomFavoriteFolder(_cursor)
          } else {
            error("The query result was empty, but expected a single row to return a NON-NULL object of type <no.fenrivex.favorites.data.RoomFavoriteFolder>.")
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns null when no row matches, and FavoritesDao.update relies on this to keep lastUsedAt
   * for folders it already has.
   */
  public override suspend fun findFolder(folderId: Long): RoomFavoriteFolder? {
    val _sql: String = "SELECT * FROM favorite_folders WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, folderId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<RoomFavoriteFolder?> {
      public override fun call(): RoomFavoriteFolder? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: RoomFavoriteFolder?
          if (_cursor.moveToFirst()) {
            _result = __entityRoomFavoriteFolder(_cursor)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Watches only favorite_folders, so adding or removing favorites does not make this flow emit.
   */
  public override fun allFolders(): Flow<List<RoomFavoriteFolder>> {
    val _sql: String = "SELECT * FROM favorite_folders"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("favorite_folders"), object :
        Callable<List<RoomFavoriteFolder>> {
      public override fun call(): List<RoomFavoriteFolder> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<RoomFavoriteFolder> =
              ArrayList<RoomFavoriteFolder>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            _result.add(__entityRoomFavoriteFolder(_cursor))
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * The SQL is built on each call. For example, folderIds [3, 8] gives DELETE FROM
   * favorite_folders WHERE id NOT IN (?,?), with 3 bound at index 1 and 8 at index 2. An empty
   * list gives NOT IN (), which SQLite treats as true for every row, so all folders are deleted.
   */
  public override suspend fun deleteFoldersOnlyNotIn(folderIds: List<Long>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stringBuilder: StringBuilder = newStringBuilder()
      _stringBuilder.append("DELETE FROM favorite_folders WHERE id NOT IN (")
      val _inputSize: Int = folderIds.size
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      // Compiled fresh each time rather than shared, since the SQL text changes with the list
      // length.
      val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
      var _argIndex: Int = 1
      for (_item: Long in folderIds) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Built the same way as deleteFoldersOnlyNotIn but matched on folderId. It drops every favorite
   * whose folder is not listed, including rows that point at folders which no longer exist.
   */
  public override suspend fun deleteFavoritesNotIn(folderIds: List<Long>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stringBuilder: StringBuilder = newStringBuilder()
      _stringBuilder.append("DELETE FROM favorites WHERE folderId NOT IN (")
      val _inputSize: Int = folderIds.size
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
      var _argIndex: Int = 1
      for (_item: Long in folderIds) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Reads one folder row. Column positions are looked up by name, so the row may come from any
   * SELECT * on favorite_folders.
   */
  private fun __entityRoomFavoriteFolder(_cursor: Cursor): RoomFavoriteFolder {
    // These five lookups run again for every row that allFolders reads.
    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
    // The field lastUsedAt comes from the column lastFavoriteAddedDate, the same name the folder
    // insert writes.
    val _cursorIndexOfLastUsedAt: Int = getColumnIndexOrThrow(_cursor, "lastFavoriteAddedDate")
    val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
    val _cursorIndexOfIsDefault: Int = getColumnIndexOrThrow(_cursor, "isDefault")
    val _tmpId: Long
    _tmpId = _cursor.getLong(_cursorIndexOfId)
    val _tmpName: String
    _tmpName = _cursor.getString(_cursorIndexOfName)
    val _tmpLastUsedAt: Long?
    if (_cursor.isNull(_cursorIndexOfLastUsedAt)) {
      _tmpLastUsedAt = null
    } else {
      _tmpLastUsedAt = _cursor.getLong(_cursorIndexOfLastUsedAt)
    }
    val _tmpImageUrl: String?
    if (_cursor.isNull(_cursorIndexOfImageUrl)) {
      _tmpImageUrl = null
    } else {
      _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
    }
    val _tmpIsDefault: Boolean
    val _tmp: Int
    // Any non-zero value reads as true, matching the 1 or 0 written by the insertion adapter.
    _tmp = _cursor.getInt(_cursorIndexOfIsDefault)
    _tmpIsDefault = _tmp != 0
    return RoomFavoriteFolder(_tmpId,_tmpName,_tmpLastUsedAt,_tmpImageUrl,_tmpIsDefault)
  }

  public companion object {
    /**
     * Empty because no column here needs a type converter; isDefault is mapped to 1 or 0 by hand.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
