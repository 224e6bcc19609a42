/*
 * Reads every Profile row whose isRvGated flag is set and maps its id, photos, gender, display
 * name and photo status into a list of RvGatingItem. The query runs through CoroutinesRoom.execute
 * with the caller's Continuation, so fetchRvGatingEntries is used as a suspending call, while the
 * cursor work happens inside the Callable. SQL NULL in any column becomes a null field, and no
 * matching rows give an empty list.
 */
package com.zalvara.android.ui.matches.more;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.inject.itsamatch.RvGatedProfileIconHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

import app.matches.rvgating.RvGatingItem;

public final class GatedProfilesDao extends RvGatedProfileIconHelper {
  private final RoomDatabase __db;

  public GatedProfilesDao(final RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * No type converters are needed, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object fetchRvGatingEntries(final Continuation<? super List<RvGatingItem>> continuation) {
    final String _sql = "Select id, photoDetailsphotos, basicgender, basicdisplayName, photoDetailsstatus FROM Profile WHERE isRvGated";
    // Zero bind arguments, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RvGatingItem>>() {
      @Override
      public List<RvGatingItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop, and a missing column
          // throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPhotoDetailsphotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photoDetailsphotos");
          final int _cursorIndexOfBasicgender = CursorUtil.getColumnIndexOrThrow(_cursor, "basicgender");
          final int _cursorIndexOfBasicdisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "basicdisplayName");
          final int _cursorIndexOfPhotoDetailsstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "photoDetailsstatus");
          // The list is presized to the cursor's row count.
          final List<RvGatingItem> _result = new ArrayList<RvGatingItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RvGatingItem _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpPhotographs;
            if (_cursor.isNull(_cursorIndexOfPhotoDetailsphotos)) {
              _tmpPhotographs = null;
            } else {
              _tmpPhotographs = _cursor.getString(_cursorIndexOfPhotoDetailsphotos);
            }
            final String _tmpGender;
            if (_cursor.isNull(_cursorIndexOfBasicgender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getString(_cursorIndexOfBasicgender);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfBasicdisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfBasicdisplayName);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfPhotoDetailsstatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfPhotoDetailsstatus);
            }
            // The constructor takes gender before photos, the reverse of the column reads above,
            // so keep this argument order when adding fields.
            _item = new RvGatingItem(_tmpId,_tmpGender,_tmpPhotographs,_tmpDisplayName,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
