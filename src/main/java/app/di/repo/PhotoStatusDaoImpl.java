/*
 * Reads and writes the photo status columns of the Profile table through Room. saveStatus updates
 * both status columns of one profile row via a shared compiled statement inside a transaction.
 * getStatus reads the status once on the calling thread. observeStatus returns LiveData that
 * re-runs the same read whenever Room reports a change to the Profile table. The table and column
 * names are fixed in the SQL strings, so the Profile schema has to keep them.
 */
package app.di.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PhotoStatusDaoImpl implements PhotoRequestDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatement;

  public PhotoStatusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Profile SET photoDetailsstatus = ?, photoDetailsdisplayStatus=? WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void saveStatus(final String profileId, final String status,
      final String displayStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatement.acquire();
    // Placeholders are bound in SQL order, not parameter order: status goes to slot 1,
    // displayStatus to slot 2 and profileId to slot 3. For saveStatus("p1", "s", "d") this runs
    // SET photoDetailsstatus='s', photoDetailsdisplayStatus='d' WHERE id='p1'. A null status or
    // display status writes NULL into that column.
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (displayStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, displayStatus);
    }
    _argIndex = 3;
    // A null profileId makes the WHERE clause id=NULL, which matches no row, so nothing is updated
    // and no error is raised.
    if (profileId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, profileId);
    }
    // Binding happens before the transaction. The statement is released in finally after
    // endTransaction, so it goes back to the shared slot even if the update fails.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatement.release(_stmt);
    }
  }

  @Override
  public String getStatus(final String profileId) {
    final String _sql = "SELECT photoDetailsstatus FROM Profile WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Column 0 is the only selected column. The method returns null both when no profile has
      // this id and when its status column is NULL, so callers cannot tell the two cases apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public LiveData<String> observeStatus(final String profileId) {
    final String _sql = "SELECT photoDetailsstatus FROM Profile WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    // Room re-runs the callable on its query executor whenever the Profile table is invalidated
    // while the LiveData is observed. Passing false means each run does not open a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Profile"}, false, new Callable<String>() {
      // The query is reused on every refresh and released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * No type converters are needed, since every value bound or read here is a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
