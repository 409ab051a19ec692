/*
 * Runs each SavedSearchesDao operation against Room's database. Inserts go through one prepared
 * INSERT OR REPLACE adapter, and the two deletes go through shared statements that are acquired
 * and released on each call. Both reads map cursor rows to SavedSearchDb through readRows. Every
 * write runs in its own transaction, after which Room's InvalidationTracker sees the table change
 * and getSavedSearches reads again.
 */
package com.oblera.nmp.savedsearchdata.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

/**
 * Room implementation of SavedSearchesDao over the saved_searches table, written by hand in the
 * form Room generates. Notifications and params are stored as JSON text by SavedSearchConverters.
 * The Rx results work as Room's RxJava2 ones do: the Single fails when no row matches, and the
 * Flowable emits the list on subscribe and again whenever the table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedSearchesDao_Impl extends SavedSearchesDao {
  // The database that supplies transactions, the query executor and the invalidation tracker.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SavedSearchDb> __insertionAdapterOfSavedSearchDb;

  // A single converter instance serves both the binding of JSON columns on insert and their
  // parsing in readRows.
  private final SavedSearchConverters __savedSearchConverters = new SavedSearchConverters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteSavedSearch;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSavedSearchesCompletable;

  // The three statements are only described here, and each is compiled by Room when it is first
  // used.
  public SavedSearchesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavedSearchDb = new EntityInsertionAdapter<SavedSearchDb>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // This column order fixes the placeholder indexes that bind uses, from id at 1 through
        // created at 8.
        return "INSERT OR REPLACE INTO `saved_searches` (`id`,`title`,`searchKey`,`notifications`,`params`,`vertical`,`verticalDescription`,`created`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final SavedSearchDb value) {
        stmt.bindLong(1, value.getId());
        // title, searchKey, notifications and params are bound with bindString and have no null
        // branch, unlike vertical and verticalDescription.
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getSearchKey());
        // Lists and maps go in as JSON text, so a single notification name is stored as a
        // one-element JSON array.
        stmt.bindString(4, __savedSearchConverters.fromStringList(value.getNotifications()));
        stmt.bindString(5, __savedSearchConverters.fromParams(value.getParams()));
        // A null vertical becomes SQL NULL, which readRows turns back into null through its isNull
        // check.
        if (value.getVertical() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVertical());
        }
        if (value.getVerticalDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVerticalDescription());
        }
        stmt.bindLong(8, value.getCreated());
      }
    };
    // One compiled DELETE is shared across calls. acquire and release in deleteSavedSearch hand it
    // out and take it back.
    this.__preparedStmtOfDeleteSavedSearch = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM saved_searches WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAllSavedSearchesCompletable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM saved_searches";
      }
    };
  }

  @Override
  public Single<SavedSearchDb> getSavedSearch(final long id) {
    final String _sql = "SELECT * FROM saved_searches WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once, when the Single is built. Every subscription reruns that same bound
    // query.
    _statement.bindLong(1, id);
    return Single.fromCallable(new Callable<SavedSearchDb>() {
      @Override
      public SavedSearchDb call() throws Exception {
        final List<SavedSearchDb> _result = readRows(_statement);
        // When no row matches, the Single ends with an IllegalStateException that names the SQL,
        // instead of emitting a value.
        if (_result.isEmpty()) {
          throw new IllegalStateException("Query returned empty result set: " + _statement.getSql());
        }
        // If more than one row comes back, only the first is used.
        return _result.get(0);
      }
    });
  }

  @Override
  public Flowable<List<SavedSearchDb>> getSavedSearches() {
    final String _sql = "SELECT * FROM saved_searches ORDER BY created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Subscription, disposal and the reads in flatMapMaybe all run on Room's query executor, never
    // on the caller's thread.
    final Scheduler _scheduler = Schedulers.from(__db.getQueryExecutor());
    // A fixed marker object: an emission only signals that the table may have changed, and the
    // data are read afterwards.
    final Object _signal = new Object();
    // LATEST keeps only the newest signal when more arrive than the downstream has requested.
    return Flowable.create(emitter -> {
      // Only saved_searches is watched, so writes to other tables do not cause a read.
      final InvalidationTracker.Observer _observer = new InvalidationTracker.Observer(new String[] {"saved_searches"}) {
        @Override
        public void onInvalidated(@NonNull final Set<String> tables) {
          if (!emitter.isCancelled()) {
            emitter.onNext(_signal);
          }
        }
      };
      // The observer is added only for a live subscriber, and its removal is tied to disposal, so
      // cancelling also unregisters it from the tracker.
      if (!emitter.isCancelled()) {
        __db.getInvalidationTracker().addObserver(_observer);
        emitter.setDisposable(Disposables.fromAction(() -> __db.getInvalidationTracker().removeObserver(_observer)));
      }
      // This first signal gives a new subscriber the current list straight away, before any change
      // happens.
      if (!emitter.isCancelled()) {
        emitter.onNext(_signal);
      }
    }, BackpressureStrategy.LATEST)
        .subscribeOn(_scheduler)
        .unsubscribeOn(_scheduler)
        .observeOn(_scheduler)
        .flatMapMaybe(_ignored -> Maybe.fromCallable(() -> readRows(_statement)));
  }

  @Override
  public Completable insert(final SavedSearchDb savedSearch) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The single insert runs in a transaction, so the change is committed as one step and then
        // reported to the invalidation tracker.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSavedSearchDb.insert(savedSearch);
          // setTransactionSuccessful has to come before endTransaction. If an exception skips it,
          // endTransaction rolls the write back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertAll(final List<SavedSearchDb> savedSearches) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so a failure on any row rolls back every
          // row before it. An empty list writes nothing and the Completable completes.
          __insertionAdapterOfSavedSearchDb.insert(savedSearches);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteSavedSearch(final long id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is bound on each call and released in the outer finally, even when
        // the delete throws, so the next call can acquire it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSavedSearch.acquire();
        _stmt.bindLong(1, id);
        try {
          __db.beginTransaction();
          try {
            // An id with no row deletes nothing, and the Completable still completes.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteSavedSearch.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteAllSavedSearchesCompletable() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Works like deleteSavedSearch but binds nothing, and it removes every row in one
        // committed transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSavedSearchesCompletable.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllSavedSearchesCompletable.release(_stmt);
        }
      }
    });
  }

  // Runs the given query and builds one SavedSearchDb per row. Column indexes are looked up by
  // name once, so a missing column throws before any row is read.
  private List<SavedSearchDb> readRows(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKey");
      final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      final int _cursorIndexOfVertical = CursorUtil.getColumnIndexOrThrow(_cursor, "vertical");
      final int _cursorIndexOfVerticalDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalDescription");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      // The list is sized to the row count so it never grows while it fills.
      final List<SavedSearchDb> _result = new ArrayList<SavedSearchDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSearchKey = _cursor.getString(_cursorIndexOfSearchKey);
        // Stored JSON is parsed back here. Text that does not parse fails the whole read, not just
        // that row.
        final List<String> _tmpNotifications = __savedSearchConverters.toStringList(_cursor.getString(_cursorIndexOfNotifications));
        final Map<String, List<String>> _tmpParams = __savedSearchConverters.toParams(_cursor.getString(_cursorIndexOfParams));
        // The nullable columns are checked with isNull so that SQL NULL comes back as null.
        final String _tmpVertical = _cursor.isNull(_cursorIndexOfVertical) ? null : _cursor.getString(_cursorIndexOfVertical);
        final String _tmpVerticalDescription = _cursor.isNull(_cursorIndexOfVerticalDescription) ? null : _cursor.getString(_cursorIndexOfVerticalDescription);
        final long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _result.add(new SavedSearchDb(_tmpId, _tmpTitle, _tmpSearchKey, _tmpNotifications, _tmpParams, _tmpVertical, _tmpVerticalDescription, _tmpCreated));
      }
      return _result;
    } finally {
      // The cursor is closed in finally, including when a converter throws part way through.
      _cursor.close();
    }
  }

  // No converter classes are listed, because this class creates its own SavedSearchConverters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
