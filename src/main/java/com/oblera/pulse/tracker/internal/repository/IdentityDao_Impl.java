/*
 * Stores and loads Identity rows in a Room-backed SQLite table. Writes go through two statement
 * adapters built in the constructor. add inserts or replaces a row, and update rewrites the row
 * matched by its _id; each runs in its own transaction on the shared database. The four readers
 * run a single-row SELECT, map every column of the first row into a new Identity, and return null
 * when nothing matches. The ready flag crosses the table as 0 or 1, and ppId crosses it as JSON
 * text through one shared converter, so the write and read paths must agree on that format.
 */
package com.oblera.pulse.tracker.internal.repository;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblera.pulse.tracker.advertising.PpIdValues;
import com.oblera.pulse.tracker.internal.repository.converter.PpIdValueConverter;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IdentityDao_Impl extends IdentityDao {
  // Database shared by both adapters and every query; all transactions, statements and cursors in
  // this class are opened on it.
  private final RoomDatabase __db;

  // Adapter behind add; its bind fills the eleven placeholders of the insert statement from one
  // Identity.
  private final EntityInsertionAdapter<Identity> __insertionAdapterOfIdentity;

  // One converter instance serves both binders and all four readers, turning PpIdValues into JSON
  // text on write and back on read.
  private final PpIdValueConverter __ppIdValueConverter = new PpIdValueConverter();

  // Adapter behind update; it binds the same eleven values as the insert, then the row's _id once
  // more for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<Identity> __updateAdapterOfIdentity;

  // Both adapters are created once here against the given database and kept for the life of this
  // DAO; no SQL runs until a method is called.
  public IdentityDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIdentity = new EntityInsertionAdapter<Identity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. For example,
        // an id of 0 adds a new row, while an id of 5 overwrites any existing row 5 because of OR
        // REPLACE.
        return "INSERT OR REPLACE INTO `Identity` (`_id`,`change_type`,`environment_id`,`ad_id`,`user_id`,`jwe_token`,`do_tracking_app`,`do_tracking_cis`,`ready`,`ppid`,`refresh_after`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Identity value) {
        // Placeholder positions follow the column list in the query above, not the field order of
        // Identity: position 4 is ad_id and position 5 is user_id.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.changeType);
        // Each nullable text field gets an explicit bindNull when it is null, so the column stores
        // SQL NULL rather than text.
        if (value.environmentId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.environmentId);
        }
        if (value.adId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.adId);
        }
        if (value.userId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userId);
        }
        if (value.jweToken == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.jweToken);
        }
        stmt.bindLong(7, value.doTrackingApp);
        stmt.bindLong(8, value.doTrackingCis);
        // The boolean is stored as 1 or 0. The readers treat any non-zero value as true, but
        // getLastReady and getOldestNotReady match exactly 1 and exactly 0.
        final int _tmp;
        _tmp = value.isReady() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final String _tmp_1;
        // ppId is written as JSON text; when the converter returns null, the ppid column gets SQL
        // NULL.
        _tmp_1 = __ppIdValueConverter.fromPpIdValueToJson(value.ppId);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        if (value.refreshAfter == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.refreshAfter);
        }
      }
    };
    this.__updateAdapterOfIdentity = new EntityDeletionOrUpdateAdapter<Identity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The statement sets _id to the value it is matched on, so the key itself does not move.
        // An Identity whose id has no row changes nothing, and OR REPLACE settles a constraint
        // clash by removing the conflicting row instead of failing.
        return "UPDATE OR REPLACE `Identity` SET `_id` = ?,`change_type` = ?,`environment_id` = ?,`ad_id` = ?,`user_id` = ?,`jwe_token` = ?,`do_tracking_app` = ?,`do_tracking_cis` = ?,`ready` = ?,`ppid` = ?,`refresh_after` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Identity value) {
        // Positions 1 to 11 mirror the insert binder exactly; change both together when a column
        // is added or reordered.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.changeType);
        if (value.environmentId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.environmentId);
        }
        if (value.adId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.adId);
        }
        if (value.userId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userId);
        }
        if (value.jweToken == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.jweToken);
        }
        stmt.bindLong(7, value.doTrackingApp);
        stmt.bindLong(8, value.doTrackingCis);
        final int _tmp;
        _tmp = value.isReady() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final String _tmp_1;
        _tmp_1 = __ppIdValueConverter.fromPpIdValueToJson(value.ppId);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        if (value.refreshAfter == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.refreshAfter);
        }
        // The twelfth placeholder is the WHERE _id. It is bound from the same field as position 1.
        stmt.bindLong(12, value.id);
      }
    };
  }

  // Writes one row through the insert adapter inside a transaction. If insert throws,
  // setTransactionSuccessful is skipped and endTransaction rolls the write back.
  @Override
  public void add(final Identity identity) {
    // This is a blocking call; Room's check fails if a suspending transaction is already open on
    // this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIdentity.insert(identity);
      // This must run before endTransaction in the finally block, or the insert is discarded.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the same transaction shape as add. handle runs the UPDATE for this one entity, and a
  // failure inside it rolls the change back.
  @Override
  public void update(final Identity identity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfIdentity.handle(identity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up the row whose _id equals changeId and returns it as a new Identity, or null when no
  // such row exists.
  @Override
  public Identity get(final long changeId) {
    final String _sql = "SELECT * FROM Identity WHERE _id = ?";
    // The statement is taken from Room's shared pool with one argument slot, so it must be
    // released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, changeId);
    __db.assertNotSuspendingTransaction();
    // Runs a plain query outside any transaction, with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name in the SELECT * result, so the table's column order does not
      // matter here. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfChangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "change_type");
      final int _cursorIndexOfEnvironmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "environment_id");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfJweToken = CursorUtil.getColumnIndexOrThrow(_cursor, "jwe_token");
      final int _cursorIndexOfDoTrackingApp = CursorUtil.getColumnIndexOrThrow(_cursor, "do_tracking_app");
      final int _cursorIndexOfDoTrackingCis = CursorUtil.getColumnIndexOrThrow(_cursor, "do_tracking_cis");
      final int _cursorIndexOfReady = CursorUtil.getColumnIndexOrThrow(_cursor, "ready");
      final int _cursorIndexOfPpId = CursorUtil.getColumnIndexOrThrow(_cursor, "ppid");
      final int _cursorIndexOfRefreshAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_after");
      final Identity _result;
      // Only the first row is read; because _id is the table's primary key, at most one row can
      // match.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpChangeType;
        _tmpChangeType = _cursor.getInt(_cursorIndexOfChangeType);
        final String _tmpEnvironmentId;
        if (_cursor.isNull(_cursorIndexOfEnvironmentId)) {
          _tmpEnvironmentId = null;
        } else {
          _tmpEnvironmentId = _cursor.getString(_cursorIndexOfEnvironmentId);
        }
        final String _tmpAdId;
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmpAdId = null;
        } else {
          _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpJweToken;
        if (_cursor.isNull(_cursorIndexOfJweToken)) {
          _tmpJweToken = null;
        } else {
          _tmpJweToken = _cursor.getString(_cursorIndexOfJweToken);
        }
        final int _tmpDoTrackingApp;
        _tmpDoTrackingApp = _cursor.getInt(_cursorIndexOfDoTrackingApp);
        final int _tmpDoTrackingCis;
        _tmpDoTrackingCis = _cursor.getInt(_cursorIndexOfDoTrackingCis);
        final boolean _tmpReady;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReady);
        // Any non-zero stored value maps to true.
        _tmpReady = _tmp != 0;
        final PpIdValues _tmpPpId;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPpId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPpId);
        }
        // The converter receives null when ppid is NULL, and its result decides what ppId the
        // Identity holds.
        _tmpPpId = __ppIdValueConverter.toPpIdValuesFromJson(_tmp_1);
        final String _tmpRefreshAfter;
        if (_cursor.isNull(_cursorIndexOfRefreshAfter)) {
          _tmpRefreshAfter = null;
        } else {
          _tmpRefreshAfter = _cursor.getString(_cursorIndexOfRefreshAfter);
        }
        // Arguments follow the constructor's order, which puts the user id before the ad id, the
        // reverse of the read order above.
        _result = new Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpReady,_tmpPpId,_tmpRefreshAfter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with the highest _id, or null on an empty table; the column mapping matches
  // get.
  @Override
  public Identity getLast() {
    final String _sql = "SELECT * FROM Identity ORDER BY _id DESC LIMIT 1";
    // The query has no arguments, so the pooled statement is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfChangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "change_type");
      final int _cursorIndexOfEnvironmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "environment_id");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfJweToken = CursorUtil.getColumnIndexOrThrow(_cursor, "jwe_token");
      final int _cursorIndexOfDoTrackingApp = CursorUtil.getColumnIndexOrThrow(_cursor, "do_tracking_app");
      final int _cursorIndexOfDoTrackingCis = CursorUtil.getColumnIndexOrThrow(_cursor, "do_tracking_cis");
      final int _cursorIndexOfReady = CursorUtil.getColumnIndexOrThrow(_cursor, "ready");
      final int _cursorIndexOfPpId = CursorUtil.getColumnIndexOrThrow(_cursor, "ppid");
      final int _cursorIndexOfRefreshAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_after");
      final Identity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpChangeType;
        _tmpChangeType = _cursor.getInt(_cursorIndexOfChangeType);
        final String _tmpEnvironmentId;
        if (_cursor.isNull(_cursorIndexOfEnvironmentId)) {
          _tmpEnvironmentId = null;
        } else {
          _tmpEnvironmentId = _cursor.getString(_cursorIndexOfEnvironmentId);
        }
        final String _tmpAdId;
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmpAdId = null;
        } else {
          _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpJweToken;
        if (_cursor.isNull(_cursorIndexOfJweToken)) {
          _tmpJweToken = null;
        } else {
          _tmpJweToken = _cursor.getString(_cursorIndexOfJweToken);
        }
        final int _tmpDoTrackingApp;
        _tmpDoTrackingApp = _cursor.getInt(_cursorIndexOfDoTrackingApp);
        final int _tmpDoTrackingCis;
        _tmpDoTrackingCis = _cursor.getInt(_cursorIndexOfDoTrackingCis);
        final boolean _tmpReady;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReady);
        _tmpReady = _tmp != 0;
        final PpIdValues _tmpPpId;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPpId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPpId);
        }
        _tmpPpId = __ppIdValueConverter.toPpIdValuesFromJson(_tmp_1);
        final String _tmpRefreshAfter;
        if (_cursor.isNull(_cursorIndexOfRefreshAfter)) {
          _tmpRefreshAfter = null;
        } else {
          _tmpRefreshAfter = _cursor.getString(_cursorIndexOfRefreshAfter);
        }
        _result = new Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpReady,_tmpPpId,_tmpRefreshAfter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the highest-_id row whose ready column is exactly 1, or null if there is none; rows
  // are mapped as in get.
  @Override
  public Identity getLastReady() {
    final String _sql = "SELECT * FROM Identity WHERE `ready` = 1 ORDER BY _id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfChangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "change_type");
      final int _cursorIndexOfEnvironmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "environment_id");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfJweToken = CursorUtil.getColumnIndexOrThrow(_cursor, "jwe_token");
      final int _cursorIndexOfDoTrackingApp = CursorUtil.getColumnIndexOrThrow(_cursor, "do_tracking_app");
      final int _cursorIndexOfDoTrackingCis = CursorUtil.getColumnIndexOrThrow(_cursor, "do_tracking_cis");
      final int _cursorIndexOfReady = CursorUtil.getColumnIndexOrThrow(_cursor, "ready");
      final int _cursorIndexOfPpId = CursorUtil.getColumnIndexOrThrow(_cursor, "ppid");
      final int _cursorIndexOfRefreshAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_after");
      final Identity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpChangeType;
        _tmpChangeType = _cursor.getInt(_cursorIndexOfChangeType);
        final String _tmpEnvironmentId;
        if (_cursor.isNull(_cursorIndexOfEnvironmentId)) {
          _tmpEnvironmentId = null;
        } else {
          _tmpEnvironmentId = _cursor.getString(_cursorIndexOfEnvironmentId);
        }
        final String _tmpAdId;
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmpAdId = null;
        } else {
          _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpJweToken;
        if (_cursor.isNull(_cursorIndexOfJweToken)) {
          _tmpJweToken = null;
        } else {
          _tmpJweToken = _cursor.getString(_cursorIndexOfJweToken);
        }
        final int _tmpDoTrackingApp;
        _tmpDoTrackingApp = _cursor.getInt(_cursorIndexOfDoTrackingApp);
        final int _tmpDoTrackingCis;
        _tmpDoTrackingCis = _cursor.getInt(_cursorIndexOfDoTrackingCis);
        final boolean _tmpReady;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReady);
        _tmpReady = _tmp != 0;
        final PpIdValues _tmpPpId;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPpId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPpId);
        }
        _tmpPpId = __ppIdValueConverter.toPpIdValuesFromJson(_tmp_1);
        final String _tmpRefreshAfter;
        if (_cursor.isNull(_cursorIndexOfRefreshAfter)) {
          _tmpRefreshAfter = null;
        } else {
          _tmpRefreshAfter = _cursor.getString(_cursorIndexOfRefreshAfter);
        }
        _result = new Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpReady,_tmpPpId,_tmpRefreshAfter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the lowest-_id row whose ready column is exactly 0, so not-ready rows come out oldest
  // first. It returns null when every row is ready or the table is empty.
  @Override
  public Identity getOldestNotReady() {
    final String _sql = "SELECT * FROM Identity WHERE `ready` = 0 ORDER BY _id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfChangeType = CursorUtil.getColumnIndexOrThrow(_cursor, "change_type");
      final int _cursorIndexOfEnvironmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "environment_id");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfJweToken = CursorUtil.getColumnIndexOrThrow(_cursor, "jwe_token");
      final int _cursorIndexOfDoTrackingApp = CursorUtil.getColumnIndexOrThrow(_cursor, "do_tracking_app");
      final int _cursorIndexOfDoTrackingCis = CursorUtil.getColumnIndexOrThrow(_cursor, "do_tracking_cis");
      final int _cursorIndexOfReady = CursorUtil.getColumnIndexOrThrow(_cursor, "ready");
      final int _cursorIndexOfPpId = CursorUtil.getColumnIndexOrThrow(_cursor, "ppid");
      final int _cursorIndexOfRefreshAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_after");
      final Identity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpChangeType;
        _tmpChangeType = _cursor.getInt(_cursorIndexOfChangeType);
        final String _tmpEnvironmentId;
        if (_cursor.isNull(_cursorIndexOfEnvironmentId)) {
          _tmpEnvironmentId = null;
        } else {
          _tmpEnvironmentId = _cursor.getString(_cursorIndexOfEnvironmentId);
        }
        final String _tmpAdId;
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmpAdId = null;
        } else {
          _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpJweToken;
        if (_cursor.isNull(_cursorIndexOfJweToken)) {
          _tmpJweToken = null;
        } else {
          _tmpJweToken = _cursor.getString(_cursorIndexOfJweToken);
        }
        final int _tmpDoTrackingApp;
        _tmpDoTrackingApp = _cursor.getInt(_cursorIndexOfDoTrackingApp);
        final int _tmpDoTrackingCis;
        _tmpDoTrackingCis = _cursor.getInt(_cursorIndexOfDoTrackingCis);
        final boolean _tmpReady;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReady);
        _tmpReady = _tmp != 0;
        final PpIdValues _tmpPpId;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPpId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPpId);
        }
        _tmpPpId = __ppIdValueConverter.toPpIdValuesFromJson(_tmp_1);
        final String _tmpRefreshAfter;
        if (_cursor.isNull(_cursorIndexOfRefreshAfter)) {
          _tmpRefreshAfter = null;
        } else {
          _tmpRefreshAfter = _cursor.getString(_cursorIndexOfRefreshAfter);
        }
        _result = new Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpReady,_tmpPpId,_tmpRefreshAfter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no converters that Room must supply from outside; PpIdValueConverter is created
  // directly in a field of this class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
