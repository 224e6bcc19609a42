/*
 * Keeps a Room table of shown push notifications, each row an id string and a createdAt long, and
 * lets callers add one, look one up by id, prune old rows or clear all of them. The constructor
 * builds one insertion adapter and two shared delete statements on the given database, and the
 * public methods reuse them. insert, deleteOlderThan and deleteAll each run inside their own
 * transaction, which is committed only when setTransactionSuccessful is reached. getById runs a
 * one-row query without opening a transaction. All four methods first call
 * assertNotSuspendingTransaction, so these blocking calls must not be made from within a
 * suspending Room transaction.
 */
package app.data.pushdao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvara.android.feature.push_notification.data.push_notification.repository.dao.model.PushNotificationShownDaoModel;

import java.util.Collections;
import java.util.List;

public final class PushNotificationShownDaoImpl implements PushNotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PushNotificationShownDaoModel> __insertionAdapterOfPushNotificationShownDaoModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public PushNotificationShownDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushNotificationShownDaoModel = new EntityInsertionAdapter<PushNotificationShownDaoModel>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, SQLite skips a row that would break a table constraint instead of
        // throwing, so insert returns normally and the row already stored is left as it was.
        return "INSERT OR IGNORE INTO `PushNotificationShownDaoModel` (`id`,`createdAt`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushNotificationShownDaoModel value) {
        // Bind positions 1 and 2 follow the column order in the query above; a null id is bound as
        // SQL NULL rather than passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getCreatedAt());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PushNotificationShownDaoModel";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict, so with date 1000 a row with createdAt 999 is deleted and a
        // row with createdAt 1000 is kept.
        final String _query = "DELETE FROM PushNotificationShownDaoModel WHERE createdAt<?";
        return _query;
      }
    };
  }

  /**
   * Both columns are a String and a long, which SQLite stores directly, so no type converters are
   * listed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final PushNotificationShownDaoModel model) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the transaction back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPushNotificationShownDaoModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOlderThan(final long date) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired for this call and released in the finally block after the
    // transaction ends, so that later calls can reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, date);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  @Override
  public PushNotificationShownDaoModel getById(final String id) {
    final String _sql = "Select * FROM PushNotificationShownDaoModel WHERE id=?";
    // The query object is taken from Room's pool with room for one argument, and it is released in
    // the finally block together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws when the result has no column of that name, so a table
      // without id or createdAt fails here instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final PushNotificationShownDaoModel _result;
      // Only the first row is read. When no row matches, the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result = new PushNotificationShownDaoModel(_tmpId,_tmpCreatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The statement has no WHERE clause, so every row is removed; the transaction and statement
    // handling match deleteOlderThan.
    __db.assertNotSuspendingTransaction();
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
}
