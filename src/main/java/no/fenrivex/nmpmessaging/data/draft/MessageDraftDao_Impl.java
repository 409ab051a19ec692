/*
 * Implements the draft DAO directly over Room's database and SQLite statements. setDraft binds an
 * entity into an INSERT OR REPLACE statement and runs it inside a transaction. getDraft binds the
 * id into a pooled query, maps the single matching row back into an entity, and returns null when
 * there is none. Both methods block the calling thread.
 */
package no.fenrivex.nmpmessaging.data.draft;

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

/**
 * Room implementation of MessageDraftDao over the message_draft table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDraftDao_Impl implements MessageDraftDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageDraftEntity> __insertionAdapterOfMessageDraftEntity;

  public MessageDraftDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO and reused for every insert. createQuery gives the statement and bind
    // fills its three placeholders in column order.
    this.__insertionAdapterOfMessageDraftEntity = new EntityInsertionAdapter<MessageDraftEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `message_draft` (`conversation_id`,`text`,`file_uri`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final MessageDraftEntity entity) {
        // The Kotlin id is non-null, so it is bound as a string with no null check.
        stmt.bindString(1, entity.getId());
        // A null text or file URI is stored as SQL NULL rather than an empty string, so getDraft
        // can read it back as null.
        if (entity.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getText());
        }
        if (entity.getFileUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getFileUri());
        }
      }
    };
  }

  @Override
  public void setDraft(final MessageDraftEntity draft) {
    // Room asserts that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // The insert commits only if setTransactionSuccessful is reached; if the insert throws,
    // endTransaction rolls it back.
    try {
      __insertionAdapterOfMessageDraftEntity.insert(draft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MessageDraftEntity getDraft(final String id) {
    final String _sql = "SELECT * FROM message_draft WHERE conversation_id = ?";
    // The statement comes from Room's pool with one argument slot, so it must be released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL. Because conversation_id = NULL matches no row, the result is then
    // null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looked up by name, so a missing column throws rather than reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "file_uri");
      final MessageDraftEntity _result;
      // conversation_id is the primary key, so at most one row matches. An empty cursor yields
      // null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpFileUri;
        if (_cursor.isNull(_cursorIndexOfFileUri)) {
          _tmpFileUri = null;
        } else {
          _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
        }
        _result = new MessageDraftEntity(_tmpId, _tmpText, _tmpFileUri);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement is returned to the pool whether mapping succeeded
      // or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column is a plain string, so no type converters are needed.
    return Collections.emptyList();
  }
}
