/*
 * Room DAO for the BravoZaDaoModel table, which holds a profileId and a displayPicture text
 * column. Writes go through two insertion adapters, one that ignores conflicts and one that
 * replaces them, and through one shared DELETE statement. Each write runs inside its own
 * transaction that ends in a finally block. Reads either return a list straight away or, for the
 * count, a coroutine Flow that Room re-queries whenever the table changes. Every cursor and pooled
 * query is released once it is used.
 */
package app.data.bravoza;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalvara.android.feature.phone_verify_gamification.data.connected_profiles.repository.dao.model.BravoZaDaoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation", "ALL"})
public final class BravoZaDaoImpl implements BravoZaDao {
	private final RoomDatabase __db;
	
	// Adapter for insert(list). It uses INSERT OR IGNORE, so a row that conflicts with an existing
	// one is skipped and the rest of the batch still goes in.
	private final EntityInsertionAdapter<BravoZaDaoModel> __insertionAdapterOfBravoZaDaoModel;
	
	// Adapter for saveProfile. It uses INSERT OR REPLACE, so a conflicting row is removed and the
	// new values take its place.
	private final EntityInsertionAdapter<BravoZaDaoModel> __insertionAdapterOfBravoZaDaoModel_1;
	
	// One compiled DELETE statement that is reused across calls. It must be acquired before use
	// and released after, as deleteAll does.
	private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
	
	public BravoZaDaoImpl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfBravoZaDaoModel = new EntityInsertionAdapter<BravoZaDaoModel>(__db) {
			@Override
			public String createQuery() {
				return "INSERT OR IGNORE INTO `BravoZaDaoModel` (`profileId`,`displayPicture`) VALUES (?,?)";
			}
			
			@Override
			public void bind(SupportSQLiteStatement stmt, BravoZaDaoModel value) {
				// A null property is bound as SQL NULL, because bindString cannot take null. The
				// same rule holds for both columns in both adapters.
				if (value.getProfileId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.getProfileId());
				}
				if (value.getDisplayPicture() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getDisplayPicture());
				}
			}
		};
		this.__insertionAdapterOfBravoZaDaoModel_1 = new EntityInsertionAdapter<BravoZaDaoModel>(__db) {
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `BravoZaDaoModel` (`profileId`,`displayPicture`) VALUES (?,?)";
			}
			
			@Override
			public void bind(SupportSQLiteStatement stmt, BravoZaDaoModel value) {
				if (value.getProfileId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.getProfileId());
				}
				if (value.getDisplayPicture() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getDisplayPicture());
				}
			}
		};
		this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				String _query = "DELETE FROM BravoZaDaoModel";
				return _query;
			}
		};
	}
	
	@Override
	public void insert(List<BravoZaDaoModel> profileList) {
		__db.assertNotSuspendingTransaction();
		// Wrapping the whole list in one transaction means that a failure part way through rolls
		// back every row of the batch, not just the failing one.
		__db.beginTransaction();
		try {
			__insertionAdapterOfBravoZaDaoModel.insert(profileList);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}
	
	@Override
	public void saveProfile(BravoZaDaoModel profile) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			__insertionAdapterOfBravoZaDaoModel_1.insert(profile);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}
	
	@Override
	public void deleteAll() {
		__db.assertNotSuspendingTransaction();
		// The statement is acquired before the transaction starts and released in the finally
		// block, so the shared statement is handed back even if the delete throws.
		SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
	public Flow<Integer> countProfiles() {
		final String _sql = "SELECT COUNT(profileId) FROM BravoZaDaoModel";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		// The flow reruns the query whenever BravoZaDaoModel is written. false means the
		// read is not wrapped in a transaction.
		return CoroutinesRoom.createFlow(__db, false, new String[]{"BravoZaDaoModel"}, new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				// COUNT(profileId) skips rows whose profileId is NULL. For example, three rows
				// with one NULL id give 2. The aggregate yields one row, so the null branches only
				// cover an empty cursor or a NULL column.
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					final Integer _result;
					if (_cursor.moveToFirst()) {
						if (_cursor.isNull(0)) {
							_result = null;
						} else {
							_result = _cursor.getInt(0);
						}
					} else {
						_result = null;
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}
			
			@Override
			protected void finalize() {
				// The pooled query is released only when the callable is finalized, because the
				// flow may run the query many times while it is collected.
				_statement.release();
			}
		});
	}
	
	@Override
	public List<BravoZaDaoModel> getAllProfiles() {
		final String _sql = "Select * FROM BravoZaDaoModel";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Columns are looked up by name, so the order of Select * does not matter, but a
			// missing column throws. An empty table gives an empty list.
			final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
			final int _cursorIndexOfDisplayPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPicture");
			final List<BravoZaDaoModel> _result = new ArrayList<BravoZaDaoModel>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final BravoZaDaoModel _item;
				final String _tmpProfileId;
				if (_cursor.isNull(_cursorIndexOfProfileId)) {
					_tmpProfileId = null;
				} else {
					_tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
				}
				final String _tmpDisplayPicture;
				if (_cursor.isNull(_cursorIndexOfDisplayPicture)) {
					_tmpDisplayPicture = null;
				} else {
					_tmpDisplayPicture = _cursor.getString(_cursorIndexOfDisplayPicture);
				}
				_item = new BravoZaDaoModel(_tmpProfileId,_tmpDisplayPicture);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
	
	public static List<Class<?>> getRequiredConverters() {
		// An empty list means that no type converters are needed to map this entity.
		return Collections.emptyList();
	}
}
