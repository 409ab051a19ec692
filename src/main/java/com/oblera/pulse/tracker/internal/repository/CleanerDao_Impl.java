/*
 * Implements the batch-trimming DAO on Room: the two batch deletes reuse shared prepared
 * statements, and the counts run as pooled one-off queries. clean wraps the inherited loop in one
 * transaction, and each batch delete opens its own transaction inside it.
 */
package com.oblera.pulse.tracker.internal.repository;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CleanerDao_Impl extends CleanerDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteIdentityBatch;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEventBatch;

  // Each SharedSQLiteStatement is compiled from createQuery when first needed and then lent out
  // through acquire and release, so the batch loop does not rebuild the DELETE on every pass.
  public CleanerDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteIdentityBatch = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Identity WHERE _id IN (SELECT _id FROM Identity ORDER BY _id ASC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEventBatch = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Event WHERE _id IN (SELECT _id FROM Event ORDER BY _id ASC LIMIT ?)";
        return _query;
      }
    };
  }

  // The whole trim, including the sleeps between batches, runs inside this one transaction, which
  // ends only after both tables are processed.
  @Override
  public void clean(final int nrEvents, final int nrIdentities) {
    __db.beginTransaction();
    try {
      super.clean(nrEvents, nrIdentities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteIdentityBatch(final int batchSize) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIdentityBatch.acquire();
    int _argIndex = 1;
    // The single placeholder is the LIMIT, so batchSize caps how many of the oldest rows one call
    // removes.
    _stmt.bindLong(_argIndex, batchSize);
    try {
      // When called from clean, this begin nests inside the outer transaction, so the batch
      // commits only when the outer transaction ends.
      __db.beginTransaction();
      try {
        // Returns the number of rows the DELETE affected; the cleaner loop subtracts this from its
        // count and stops when it is 0.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement for reuse, even when the delete throws.
      __preparedStmtOfDeleteIdentityBatch.release(_stmt);
    }
  }

  @Override
  public int deleteEventBatch(final int batchSize) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEventBatch.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, batchSize);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteEventBatch.release(_stmt);
    }
  }

  @Override
  public int getIdentityCount() {
    final String _sql = "SELECT COUNT(*) FROM Identity";
    // Acquires a pooled query with no bind arguments; it goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row, so the 0 branch is only a fallback for a cursor with no
      // row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getEventCount() {
    final String _sql = "SELECT COUNT(*) FROM Event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The entity has no type converters to register.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
