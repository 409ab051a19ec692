/*
 * Runs each suspend DAO call as a Callable through CoroutinesRoom.execute inside a database
 * transaction, and runs getByType as a Flow that repeats its query when push_messages changes.
 * Fixed SQL lives in SharedSQLiteStatement fields created in the constructor and borrowed with
 * acquire and release. The IN-list deletes instead build and compile their SQL per call, because
 * the placeholder count follows the list size. NotificationType is written and read as its
 * constant name through the two private converters at the end, which throw on a value they don't
 * know.
 */
package no.fenrivex.android.notifications.push;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of PushMessageDao over the push_messages table. The notification type is
 * stored by its name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PushMessageDao_Impl implements PushMessageDao {
  // The database every statement compiles against, whose beginTransaction and endTransaction
  // bracket each write.
  private final RoomDatabase __db;

  // Writes one PushMessageDb per call to insert, binding its sixteen fields to the INSERT OR
  // REPLACE placeholders.
  private final EntityInsertionAdapter<PushMessageDb> __insertionAdapterOfPushMessageDb;

  // Each holds one compiled statement for a fixed query. acquire hands it out when it is free, and
  // release lets the next call reuse it instead of compiling another.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  private final SharedSQLiteStatement __preparedStmtOfDeleteByConversationId;
  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapter and statement holders; nothing is compiled or queried until a method
  // first uses them.
  public PushMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushMessageDb = new EntityInsertionAdapter<PushMessageDb>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here sets the bind indexes below: referenceId is 1, adId is 2, and so
        // on up to conversationId at 16. INSERT OR REPLACE deletes a row that conflicts on a
        // unique key and inserts the new one.
        return "INSERT OR REPLACE INTO `push_messages` (`referenceId`,`adId`,`actionUrl`,`trackingId`,`timestamp`,`title`,`body`,`caption`,`footer`,`imageLabel`,`strikethroughImageLabel`,`richBody`,`imageUrl`,`notificationType`,`savedSearchId`,`conversationId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final PushMessageDb value) {
        // Five columns (1, 4, 5, 6 and 14) are bound straight from their getters. Each of the
        // other eleven checks for null first and binds SQL NULL, so an absent adId is stored as
        // NULL rather than as text.
        stmt.bindString(1, value.getReferenceId());
        if (value.getAdId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAdId());
        }
        if (value.getActionUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActionUrl());
        }
        stmt.bindString(4, value.getTrackingId());
        // Bound as a 64-bit integer, which is what ORDER BY timestamp in getByType sorts on.
        stmt.bindLong(5, value.getTimestamp());
        stmt.bindString(6, value.getTitle());
        if (value.getBody() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBody());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCaption());
        }
        if (value.getFooter() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFooter());
        }
        if (value.getImageLabel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImageLabel());
        }
        if (value.getStrikethroughImageLabel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStrikethroughImageLabel());
        }
        if (value.getRichBody() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRichBody());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImageUrl());
        }
        // Stored as the constant's name through the converter, so PRICECHANGED is written as the
        // text PRICECHANGED. getByType and deleteByType bind that same text for comparison.
        stmt.bindString(14, __NotificationType_enumToString(value.getNotificationType()));
        if (value.getSavedSearchId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSavedSearchId());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getConversationId());
        }
      }
    };
    // Removes the rows with one reference id; the placeholder is bound on each call in deleteById.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM push_messages WHERE referenceId = ?";
      }
    };
    // Removes every row with the given conversationId, however many there are.
    this.__preparedStmtOfDeleteByConversationId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM push_messages WHERE conversationId = ?";
      }
    };
    // Clears all rows of one notification type, compared by the name the converter writes.
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM push_messages WHERE notificationType = ?";
      }
    };
    // Has no placeholder and empties the table whatever the type.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM push_messages";
      }
    };
  }

  // The Kotlin suspend signature as seen from Java: a trailing Continuation and an Object result.
  // CoroutinesRoom.execute with true runs the Callable in a transaction context and resumes the
  // caller with Unit when it finishes.
  @Override
  public Object insert(final PushMessageDb pushMessage, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back. The exception then reaches the suspended caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPushMessageDb.insert(pushMessage);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<PushMessageDb>> getByType(final NotificationType notificationType) {
    // Acquired from Room's query pool with room for one argument.
    final String _sql = "SELECT * FROM push_messages WHERE notificationType = ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The type is bound once here, so each Flow stays tied to the type it was created with.
    _statement.bindString(1, __NotificationType_enumToString(notificationType));
    // createFlow runs the Callable when collected and again whenever Room's invalidation tracker
    // sees push_messages change, emitting a fresh list each time. false means the read runs
    // outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"push_messages"}, new Callable<List<PushMessageDb>>() {
      @Override
      @NonNull
      public List<PushMessageDb> call() throws Exception {
        // The same bound query runs on every re-run; false skips copying the cursor into memory
        // first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name on each run. getColumnIndexOrThrow throws if the
          // result lacks a column.
          final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
          final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
          final int _cursorIndexOfActionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "actionUrl");
          final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfFooter = CursorUtil.getColumnIndexOrThrow(_cursor, "footer");
          final int _cursorIndexOfImageLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLabel");
          final int _cursorIndexOfStrikethroughImageLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "strikethroughImageLabel");
          final int _cursorIndexOfRichBody = CursorUtil.getColumnIndexOrThrow(_cursor, "richBody");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
          final int _cursorIndexOfSavedSearchId = CursorUtil.getColumnIndexOrThrow(_cursor, "savedSearchId");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          // Pre-sized to the row count. An empty table yields an empty list, not null.
          final List<PushMessageDb> _result = new ArrayList<PushMessageDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PushMessageDb _item;
            final String _tmpReferenceId;
            _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            final String _tmpAdId;
            // Nullable columns check isNull first and map SQL NULL to null, while non-null columns
            // are read straight.
            if (_cursor.isNull(_cursorIndexOfAdId)) {
              _tmpAdId = null;
            } else {
              _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
            }
            final String _tmpActionUrl;
            if (_cursor.isNull(_cursorIndexOfActionUrl)) {
              _tmpActionUrl = null;
            } else {
              _tmpActionUrl = _cursor.getString(_cursorIndexOfActionUrl);
            }
            final String _tmpTrackingId;
            _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
            final long _tmpTimestamp;
            // Read back as a long, matching bindLong in the insert.
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpBody;
            if (_cursor.isNull(_cursorIndexOfBody)) {
              _tmpBody = null;
            } else {
              _tmpBody = _cursor.getString(_cursorIndexOfBody);
            }
            final String _tmpCaption;
            if (_cursor.isNull(_cursorIndexOfCaption)) {
              _tmpCaption = null;
            } else {
              _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            }
            final String _tmpFooter;
            if (_cursor.isNull(_cursorIndexOfFooter)) {
              _tmpFooter = null;
            } else {
              _tmpFooter = _cursor.getString(_cursorIndexOfFooter);
            }
            final String _tmpImageLabel;
            if (_cursor.isNull(_cursorIndexOfImageLabel)) {
              _tmpImageLabel = null;
            } else {
              _tmpImageLabel = _cursor.getString(_cursorIndexOfImageLabel);
            }
            final String _tmpStrikethroughImageLabel;
            if (_cursor.isNull(_cursorIndexOfStrikethroughImageLabel)) {
              _tmpStrikethroughImageLabel = null;
            } else {
              _tmpStrikethroughImageLabel = _cursor.getString(_cursorIndexOfStrikethroughImageLabel);
            }
            final String _tmpRichBody;
            if (_cursor.isNull(_cursorIndexOfRichBody)) {
              _tmpRichBody = null;
            } else {
              _tmpRichBody = _cursor.getString(_cursorIndexOfRichBody);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final NotificationType _tmpNotificationType;
            // If no constant matches the stored name, the converter throws. That fails this query
            // run and, with it, the Flow's collector.
            _tmpNotificationType = __NotificationType_stringToEnum(_cursor.getString(_cursorIndexOfNotificationType));
            final String _tmpSavedSearchId;
            if (_cursor.isNull(_cursorIndexOfSavedSearchId)) {
              _tmpSavedSearchId = null;
            } else {
              _tmpSavedSearchId = _cursor.getString(_cursorIndexOfSavedSearchId);
            }
            final String _tmpConversationId;
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _tmpConversationId = null;
            } else {
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            }
            // Arguments are passed in the same order as the INSERT column list.
            _item = new PushMessageDb(_tmpReferenceId,_tmpAdId,_tmpActionUrl,_tmpTrackingId,_tmpTimestamp,_tmpTitle,_tmpBody,_tmpCaption,_tmpFooter,_tmpImageLabel,_tmpStrikethroughImageLabel,_tmpRichBody,_tmpImageUrl,_tmpNotificationType,_tmpSavedSearchId,_tmpConversationId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even when a converter throws mid-loop.
          _cursor.close();
        }
      }

      // Every re-run of the Flow reuses the query object, so it goes back to Room's pool only once
      // this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same transaction pattern as insert, but using a pooled shared statement.
  @Override
  public Object deleteById(final String referenceId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire gives the cached statement when no other call holds it and a newly compiled one
        // otherwise. The bind replaces the previous call's argument.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindString(1, referenceId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Runs in the outer finally, so a failing delete still hands the statement back for the
          // next caller.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  // The IN list has one placeholder per id, so the SQL is built and compiled on each call instead
  // of kept in a shared statement. For example, three ids give DELETE FROM push_messages WHERE
  // referenceId IN (?,?,?).
  @Override
  public Object deleteByIds(final List<String> referenceIds, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM push_messages WHERE referenceId IN (");
        final int _inputSize = referenceIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // SQLite bind indexes start at 1.
        int _argIndex = 1;
        for (String _item : referenceIds) {
          // A null id binds NULL, which in SQL equals no row, so that entry deletes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // All matching rows are removed by the one statement inside one transaction, so either
        // every matching row goes or none does.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Like deleteById, but matching the conversationId column.
  @Override
  public Object deleteByConversationId(final String conversationId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConversationId.acquire();
        _stmt.bindString(1, conversationId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByConversationId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Like deleteByIds on the conversationId column, so each listed conversation loses all its rows
  // in one statement.
  @Override
  public Object deleteByConversationIds(final List<String> conversationIds, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM push_messages WHERE conversationId IN (");
        final int _inputSize = conversationIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : conversationIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Binds the type's stored name, so it deletes exactly the rows that getByType returns for that
  // type.
  @Override
  public Object deleteByType(final NotificationType notificationType, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
        _stmt.bindString(1, __NotificationType_enumToString(notificationType));
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByType.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties push_messages through the shared statement, with nothing to bind.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // No TypeConverter classes are needed, because the private methods below convert the enum.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps each constant to its own name, for example FINNBOX to FINNBOX. A null argument fails in
  // the switch with a NullPointerException before any case is tried.
  private String __NotificationType_enumToString(@NonNull final NotificationType _value) {
    switch (_value) {
      case FINNBOX: return "FINNBOX";
      case SAVEDSEARCH: return "SAVEDSEARCH";
      case PRICECHANGED: return "PRICECHANGED";
      case GENERIC: return "GENERIC";
      case UNKNOWN: return "UNKNOWN";
      // Throws for any constant with no case above.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // An exact, case-sensitive match on the stored text: FINNBOX reads back as FINNBOX, while
  // finnbox or the old name of a renamed constant throws IllegalArgumentException.
  private NotificationType __NotificationType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "FINNBOX": return NotificationType.FINNBOX;
      case "SAVEDSEARCH": return NotificationType.SAVEDSEARCH;
      case "PRICECHANGED": return NotificationType.PRICECHANGED;
      case "GENERIC": return NotificationType.GENERIC;
      case "UNKNOWN": return NotificationType.UNKNOWN;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
