/*
 * Implements the configuration DAO with Room, writing and reading the single Configuration row.
 * insert binds an entity's fields into an INSERT OR REPLACE that always targets id 0, so each
 * insert overwrites the previous row. get reads the first row back column by column, maps SQL NULL
 * to Java null, and rebuilds the entity through its six-argument constructor.
 */
package com.oblera.pulse.tracker.internal.repository;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigurationDao_Impl extends ConfigurationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Configuration> __insertionAdapterOfConfiguration;

  public ConfigurationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Builds the INSERT OR REPLACE statement and binds the entity's fields in column order.
    this.__insertionAdapterOfConfiguration = new EntityInsertionAdapter<Configuration>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE together with the fixed id 0 keeps the table at one row, and a second insert
        // replaces the first.
        return "INSERT OR REPLACE INTO `Configuration` (`_id`,`cis`,`data_collector`,`min_version`,`configuration_refresh_interval`,`configuration_refresh_timestamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Configuration value) {
        // A null entity fails here with NullPointerException before anything is bound.
        Objects.requireNonNull(value);
        // Binds the literal 0 rather than value.id for position 1, so the stored key stays 0 even
        // if the field were somehow different.
        stmt.bindLong(1, 0L);
        // Positions 2 to 6 follow the column list in createQuery, and each nullable field is bound
        // as SQL NULL when it is null.
        if (value.cis == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cis);
        }
        if (value.dataCollector == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.dataCollector);
        }
        if (value.version == null) {
          stmt.bindNull(4);
        } else {
          // Unboxes the Integer and widens it to long for binding; the null case was handled just
          // above.
          stmt.bindLong(4, value.version);
        }
        if (value.configurationRefreshInterval == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.configurationRefreshInterval);
        }
        if (value.configurationRefreshTimestamp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.configurationRefreshTimestamp);
        }
      }
    };
  }

  @Override
  public void insert(final Configuration configuration) {
    // The write goes through its own transaction and commits only if the adapter insert returns
    // without throwing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfiguration.insert(configuration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Configuration get() {
    // LIMIT 1 reads the single configuration row; on an empty table the cursor has no row.
    final String _sql = "SELECT * FROM `Configuration` LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, and a missing column throws here instead of
      // yielding wrong values later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCis = CursorUtil.getColumnIndexOrThrow(_cursor, "cis");
      final int _cursorIndexOfDataCollector = CursorUtil.getColumnIndexOrThrow(_cursor, "data_collector");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "min_version");
      final int _cursorIndexOfConfigurationRefreshInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "configuration_refresh_interval");
      final int _cursorIndexOfConfigurationRefreshTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "configuration_refresh_timestamp");
      final Configuration _result;
      // An empty table makes get return null rather than a configuration with null fields.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        // The stored id is read and handed to the constructor, which checks it against 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpCis;
        // isNull is checked before each nullable getter so that a NULL column comes back as Java
        // null, not as an empty or numeric value.
        if (_cursor.isNull(_cursorIndexOfCis)) {
          _tmpCis = null;
        } else {
          _tmpCis = _cursor.getString(_cursorIndexOfCis);
        }
        final String _tmpDataCollector;
        if (_cursor.isNull(_cursorIndexOfDataCollector)) {
          _tmpDataCollector = null;
        } else {
          _tmpDataCollector = _cursor.getString(_cursorIndexOfDataCollector);
        }
        final Integer _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        }
        final Integer _tmpConfigurationRefreshInterval;
        if (_cursor.isNull(_cursorIndexOfConfigurationRefreshInterval)) {
          _tmpConfigurationRefreshInterval = null;
        } else {
          _tmpConfigurationRefreshInterval = _cursor.getInt(_cursorIndexOfConfigurationRefreshInterval);
        }
        final Long _tmpConfigurationRefreshTimestamp;
        if (_cursor.isNull(_cursorIndexOfConfigurationRefreshTimestamp)) {
          _tmpConfigurationRefreshTimestamp = null;
        } else {
          _tmpConfigurationRefreshTimestamp = _cursor.getLong(_cursorIndexOfConfigurationRefreshTimestamp);
        }
        // Goes through the six-argument constructor, which keeps the timestamp read from the row
        // instead of stamping a new one.
        _result = new Configuration(_tmpId,_tmpCis,_tmpDataCollector,_tmpVersion,_tmpConfigurationRefreshInterval,_tmpConfigurationRefreshTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool whether mapping succeeds or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
