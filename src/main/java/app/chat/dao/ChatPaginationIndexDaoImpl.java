/*
 * Stores and reads profileId/cutOff rows in the ChatsPaginationIndexDaoModel table through Room.
 * Writes go through a prebuilt insertion adapter or a shared delete statement, and each write is
 * wrapped in its own transaction. Reads build a pooled one-argument query and map the first
 * matching row back to a model. The database passed to the constructor is the only shared state,
 * and the three query methods block the calling thread.
 */
package app.chat.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalvara.android.feature.chat.data.chat_message.repository.dao.model.ChatsPaginationIndexDaoModel;

import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChatPaginationIndexDaoImpl extends ChatsPaginationIndexDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatsPaginationIndexDaoModel> __insertionAdapterOfChatsPaginationIndexDaoModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChatPaginationIndexDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds a model into the INSERT OR REPLACE statement. When the new row clashes with an
    // existing row on a unique key, SQLite deletes the old row and writes this one, so inserting
    // again acts as an update instead of failing.
    this.__insertionAdapterOfChatsPaginationIndexDaoModel = new EntityInsertionAdapter<ChatsPaginationIndexDaoModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ChatsPaginationIndexDaoModel` (`profileId`,`cutOff`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatsPaginationIndexDaoModel value) {
        // A null profile id is bound as SQL NULL instead of being passed to bindString.
        if (value.getProfileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProfileId());
        }
        // For a model with profile id "p1" and cut-off 120, slot 1 gets "p1" and slot 2 gets 120.
        stmt.bindLong(2, value.getCutOff());
      }
    };
    // Created but never kept, so this single-profile delete is never run.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatsPaginationIndexDaoModel WHERE profileId=?";
        return _query;
      }
    };
    // This is a reused compiled DELETE with no WHERE clause, so deleteAll clears every row for all
    // profiles.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatsPaginationIndexDaoModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChatsPaginationIndexDaoModel index) {
    // Fails fast if this blocking call is made from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert atomic. endTransaction in finally rolls back unless
    // setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatsPaginationIndexDaoModel.insert(index);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so the shared statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public ChatsPaginationIndexDaoModel getByProfileId(final String profileId) {
    // Because the query selects *, the columns are located by name below, not by position.
    final String _sql = "Select * FROM ChatsPaginationIndexDaoModel WHERE profileId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null profileId binds NULL, and profileId=NULL is never true in SQL, so the lookup finds no
    // row and returns null.
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    __db.assertNotSuspendingTransaction();
    // Passing false tells Room not to copy the cursor into memory, and no cancellation signal is
    // given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfCutOff = CursorUtil.getColumnIndexOrThrow(_cursor, "cutOff");
      final ChatsPaginationIndexDaoModel _result;
      // Only the first row is mapped, and when nothing matches the method returns null instead of
      // throwing. For a row ("p1", 120) the result is a model holding "p1" and 120.
      if(_cursor.moveToFirst()) {
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        final long _tmpCutOff;
        _tmpCutOff = _cursor.getLong(_cursorIndexOfCutOff);
        _result = new ChatsPaginationIndexDaoModel(_tmpProfileId,_tmpCutOff);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query back to Room's pool run on every path,
      // including when a column is missing and getColumnIndexOrThrow throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because both columns map to a plain String and a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
