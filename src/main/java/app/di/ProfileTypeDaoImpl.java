/*
 * Stores and reads rows of the ProfileType table on top of the Room database passed in. Each row
 * links a profileId to a type string, with a refined flag, an id and a date. Statements with fixed
 * SQL are kept as shared statements created in the constructor, while statements whose SQL depends
 * on list size or is used once are compiled on each call. Each write method runs inside a
 * transaction, and replaceAll and replaceByType wrap the parent's logic in one. Read methods
 * either return one row straight away or return LiveData, whose query the invalidation tracker
 * runs again whenever a watched table changes; getProfilesByType joins to Profile and rebuilds
 * each nested group from its flattened columns.
 */
package app.di;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvara.android.ui.profile.detail.data.Profile.ZalvaraMeetSettings;
import com.zalvara.android.repo.profile.data.ProfileType;
import com.zalvara.android.ui.profile.detail.data.Profile.Account;
import com.zalvara.android.ui.profile.detail.data.Profile.Basic;
import com.zalvara.android.ui.profile.detail.data.BorderType;
import com.zalvara.android.ui.profile.detail.data.Profile.BriefInfo;
import com.zalvara.android.ui.profile.detail.data.Profile.ChatDetails;
import com.zalvara.android.ui.profile.detail.data.Profile.InvitationMessage;
import com.zalvara.android.ui.profile.detail.data.Profile.Horoscope;
import com.zalvara.android.ui.profile.detail.data.Profile.Other;
import com.zalvara.android.ui.profile.detail.data.Photo;
import com.zalvara.android.ui.profile.detail.data.PhotoDetails;
import com.zalvara.android.ui.profile.detail.data.Profile;
import com.zalvara.android.ui.profile.detail.data.Profile.ProfileFlags;
import com.zalvara.android.ui.profile.detail.data.RelationshipActions;
import com.zalvara.android.ui.profile.detail.data.Section;
import com.zalvara.android.ui.profile.detail.data.Verification;
import com.zalvara.android.ui.profile.detail.data.chat.Chat;
import com.zalvara.android.ui.profile.detail.data.Profile.InvitationData;
import com.zalvara.android.ui.profile.detail.data.Profile.InvitationDetails;

import converters.DetailConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the query methods of the abstract ProfileTypeDao and overrides replaceAll and
 * replaceByType only to put a transaction around the parent's code. One instance holds one
 * database and reuses its shared statements from call to call, so repeated calls on the same
 * instance do not compile the fixed SQL again.
 */
public final class ProfileTypeDaoImpl extends ProfileTypeDao {
  /**
   * Database that every query and transaction runs against; it also supplies the invalidation
   * tracker that drives the LiveData results below.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter used by insertAll. Its SQL is INSERT OR IGNORE, so a row that would break a
   * uniqueness constraint is dropped without an error and the stored row stays as it was.
   */
  private final EntityInsertionAdapter<ProfileType> __insertionAdapterOfProfileType;

  /**
   * Converter instance used only by getProfilesByType, to turn stored text columns back into
   * sections, links, photos, the border type, the verified proofs and the invitation message.
   */
  private final DetailConverters __detailConverters = new DetailConverters();

  /**
   * Shared statement for deleteAll; it is acquired and released around each call so the compiled
   * statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement for deleteByType, with the type as its only parameter.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  /**
   * Shared statement for deleteOld; it takes the type twice and then the number of newest profile
   * ids to keep.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOld;

  /**
   * Shared statement for clearRefined, which resets refined to 0 on the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearRefined;

  /**
   * Only builds the statement and adapter objects; SQL is compiled against the database when a
   * statement is first acquired or the adapter first inserts, not here.
   */
  public ProfileTypeDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileType = new EntityInsertionAdapter<ProfileType>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the bind indexes below: 1 type, 2 profileId, 3 refined, 4 id, 5
        // date. Changing one side without the other puts values into the wrong columns.
        return "INSERT OR IGNORE INTO `ProfileType` (`type`,`profileId`,`refined`,`id`,`date`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProfileType value) {
        // A null string field is bound as SQL NULL rather than handed to bindString.
        if (value.getType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getType());
        }
        if (value.getProfileId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getProfileId());
        }
        // SQLite has no boolean type, so refined is stored as 1 or 0; the readers below turn any
        // nonzero value back into true.
        final int _tmp = value.getRefined() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (value.getId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getId());
        }
        // date is a primitive long and is bound as it is. The list queries order by this value, so
        // it decides where the row shows up in them.
        statement.bindLong(5, value.getDate());
      }
    };
    // Built but never kept or used.
    new EntityDeletionOrUpdateAdapter<ProfileType>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ProfileType` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProfileType value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProfileType";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProfileType WHERE type=?";
        return _query;
      }
    };
    // Built but never kept or used.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProfileType WHERE profileId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // For one type, keeps every row whose profileId is among the LIMIT newest-dated profileIds
        // of that type and deletes the rest. With rows of type t dated 1, 2, 3 and 4 for profiles
        // A, B, C and D and a limit of 2, the subquery yields D and C, so the rows for A and B are
        // deleted. A limit of 0 deletes every row of the type, and a negative limit means no limit
        // in SQLite, so nothing is deleted.
        final String _query = "DELETE FROM ProfileType WHERE type=? AND profileId NOT IN(Select profileId from ProfileType WHERE type=? ORDER BY date DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfClearRefined = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: the flag is cleared on rows of every type, not just one.
        final String _query = "UPDATE ProfileType SET refined=0";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list; the only converter this class uses is the one it creates itself in its
   * field.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public ProfileType getProfileType(final String profileId, final String type) {
    // LIMIT 1 with no ORDER BY, so if several rows share this type and profileId, which one comes
    // back is not fixed. The parameters run type first and then profileId, the reverse of the
    // method's argument order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * FROM ProfileType WHERE type=? AND profileId=? LIMIT 1", 2);
    int _argIndex = 1;
    // A null type or profileId binds NULL, and type=NULL is never true in SQL, so such a call
    // returns null.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread; false asks for no copy of the cursor and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so a missing column throws here instead of reading
      // the wrong data later.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfRefined = CursorUtil.getColumnIndexOrThrow(_cursor, "refined");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final ProfileType _result;
      // With no matching row the cursor cannot move to the first row, and the result stays null.
      if (_cursor.moveToFirst()) {
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        final boolean _tmpRefined;
        final int _tmp;
        // getInt on a NULL refined column gives 0, which reads as false.
        _tmp = _cursor.getInt(_cursorIndexOfRefined);
        _tmpRefined = _tmp != 0;
        // The constructor takes only type, profileId and refined; id and date are filled in
        // afterwards through setters.
        _result = new ProfileType(_tmpType,_tmpProfileId,_tmpRefined);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpDate;
        // date is read as a primitive long, so a NULL date comes back as 0.
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and gives the pooled query object back even when reading threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<ProfileType> detail) {
    // Every item of the list goes through the one insert statement inside a single transaction, so
    // a failure part way through also rolls back the items inserted before it. An empty list just
    // commits an empty transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileType.insert(detail);
      // Marking success before endTransaction is what commits. If insert throws, this line is
      // skipped and endTransaction rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one if it is already in use; the
    // release in the finally block gives it back for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of every type; the affected-row count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByType(final String type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    int _argIndex = 1;
    // A null type binds NULL, which matches no row, so nothing is deleted.
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public void deleteOld(final String type, final int leaveTop) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOld.acquire();
    // Parameters 1 and 2 both get the type: the outer WHERE picks the rows that may be deleted and
    // the subquery picks, from the same type, the profileIds to keep.
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 3;
    // leaveTop becomes the subquery's LIMIT, that is, how many newest profileIds survive.
    _stmt.bindLong(_argIndex, leaveTop);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOld.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Profile>> getProfilesByType(final String type) {
    // The inner join drops ProfileType rows whose profileId has no Profile row, and returns a
    // profile once for each matching ProfileType row of the type. Results follow ProfileType.date
    // in ascending order, so the oldest entry comes first.
    final String _sql = "Select Profile.* From Profile INNER JOIN ProfileType on Profile.id = ProfileType.profileId Where type =? ORDER BY ProfileType.date ASC";
    // The query object is acquired once and stays bound for as long as the LiveData lives; it is
    // released only in finalize below, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The tracker runs call() again whenever Profile or ProfileType changes, and the LiveData
    // publishes each new list. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Profile",
        "ProfileType"}, false, new Callable<List<Profile>>() {
      @Override
      public List<Profile> call() throws Exception {
        // Each run opens a fresh cursor over the statement that is still bound.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column index is resolved by name once per run, before the row loop. Nested
          // groups are stored flattened, with a prefix per group such as basic, account or
          // briefInfo, and each group is rebuilt from its own columns further down.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSections = CursorUtil.getColumnIndexOrThrow(_cursor, "sections");
          final int _cursorIndexOfBasicage = CursorUtil.getColumnIndexOrThrow(_cursor, "basicage");
          final int _cursorIndexOfBasicdisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "basicdisplayName");
          final int _cursorIndexOfBasicfirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "basicfirstName");
          final int _cursorIndexOfBasiclastName = CursorUtil.getColumnIndexOrThrow(_cursor, "basiclastName");
          final int _cursorIndexOfBasicgender = CursorUtil.getColumnIndexOrThrow(_cursor, "basicgender");
          final int _cursorIndexOfBasicusername = CursorUtil.getColumnIndexOrThrow(_cursor, "basicusername");
          final int _cursorIndexOfBasicvipName = CursorUtil.getColumnIndexOrThrow(_cursor, "basicvipName");
          final int _cursorIndexOfBasicdisplayNameChat = CursorUtil.getColumnIndexOrThrow(_cursor, "basicdisplayNameChat");
          final int _cursorIndexOfAccountastroProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "accountastro_profile");
          final int _cursorIndexOfAccounthidden = CursorUtil.getColumnIndexOrThrow(_cursor, "accounthidden");
          final int _cursorIndexOfAccountmemberlogin = CursorUtil.getColumnIndexOrThrow(_cursor, "accountmemberlogin");
          final int _cursorIndexOfAccountmembership = CursorUtil.getColumnIndexOrThrow(_cursor, "accountmembership");
          final int _cursorIndexOfAccountmembershipTag = CursorUtil.getColumnIndexOrThrow(_cursor, "accountmembershipTag");
          final int _cursorIndexOfAccountpostedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "accountpostedBy");
          final int _cursorIndexOfAccountscreened = CursorUtil.getColumnIndexOrThrow(_cursor, "accountscreened");
          final int _cursorIndexOfAccountstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "accountstatus");
          final int _cursorIndexOfBriefInfomatchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInfomatchCount");
          final int _cursorIndexOfBriefInfoage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInfoage");
          final int _cursorIndexOfBriefInfoheight = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInfoheight");
          final int _cursorIndexOfBriefInfoprofession = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInfoprofession");
          final int _cursorIndexOfBriefInfomotherTongue = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInfomotherTongue");
          final int _cursorIndexOfBriefInfolocation = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInfolocation");
          final int _cursorIndexOfBriefInfocaste = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInfocaste");
          final int _cursorIndexOfBriefInforeligion = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInforeligion");
          final int _cursorIndexOfBriefInfoannualIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInfoannualIncome");
          final int _cursorIndexOfBriefInfoshouldShowChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInfoshouldShowChatText");
          final int _cursorIndexOfBriefInfoshouldShowMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInfoshouldShowMatch");
          final int _cursorIndexOfBriefInfoisNri = CursorUtil.getColumnIndexOrThrow(_cursor, "briefInfoisNri");
          final int _cursorIndexOfChatDetailsicon_status = CursorUtil.getColumnIndexOrThrow(_cursor, "chatDetailsicon_status");
          final int _cursorIndexOfChatDetailslastonlinestatus_time = CursorUtil.getColumnIndexOrThrow(_cursor, "chatDetailslastonlinestatus_time");
          final int _cursorIndexOfChatDetailslastOnlineText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatDetailslastOnlineText");
          final int _cursorIndexOfHoroscopedomain = CursorUtil.getColumnIndexOrThrow(_cursor, "horoscopedomain");
          final int _cursorIndexOfHoroscopeisProtected = CursorUtil.getColumnIndexOrThrow(_cursor, "horoscopeis_protected");
          final int _cursorIndexOfHoroscopelinks = CursorUtil.getColumnIndexOrThrow(_cursor, "horoscopelinks");
          final int _cursorIndexOfHoroscopemessage = CursorUtil.getColumnIndexOrThrow(_cursor, "horoscopemessage");
          final int _cursorIndexOfHoroscopeuploadedLink = CursorUtil.getColumnIndexOrThrow(_cursor, "horoscopeuploaded_link");
          final int _cursorIndexOfOtherse = CursorUtil.getColumnIndexOrThrow(_cursor, "otherse");
          final int _cursorIndexOfOtherhiddenReason = CursorUtil.getColumnIndexOrThrow(_cursor, "otherhidden_reason");
          final int _cursorIndexOfOtheris_name_lock = CursorUtil.getColumnIndexOrThrow(_cursor, "otheris_name_lock");
          final int _cursorIndexOfOthermaskNewProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "othermaskNewProfile");
          final int _cursorIndexOfOtherborderType = CursorUtil.getColumnIndexOrThrow(_cursor, "otherborderType");
          final int _cursorIndexOfPhotoDetailsdisplayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "photoDetailsdisplayStatus");
          final int _cursorIndexOfPhotoDetailsphotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photoDetailsphotos");
          final int _cursorIndexOfPhotoDetailsstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "photoDetailsstatus");
          final int _cursorIndexOfPhotoDetailscount = CursorUtil.getColumnIndexOrThrow(_cursor, "photoDetailscount");
          final int _cursorIndexOfRelationshipActionscan_cancel = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipActions_can_cancel");
          final int _cursorIndexOfRelationshipActionscan_chat = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipActions_can_chat");
          final int _cursorIndexOfRelationshipActionscan_send_reminder = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipActions_can_send_reminder");
          final int _cursorIndexOfRelationshipActionscontactStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipActions_contactstatus");
          final int _cursorIndexOfRelationshipActionsmaybe = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipActions_maybe");
          final int _cursorIndexOfRelationshipActionsignored = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipActions_ignored");
          final int _cursorIndexOfRelationshipActionscan_communicate = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipActions_can_communicate");
          final int _cursorIndexOfRelationshipActionsblockedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipActions_blocked_timestamp");
          final int _cursorIndexOfRelationshipActionsactionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipActions_action_date");
          final int _cursorIndexOfRelationshipActionsexpiryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipActions_expiry_status");
          final int _cursorIndexOfRelationshipActionsexpiryDaysLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipActions_expiry_days_left");
          // These two relationship columns have no prefix, but they still belong to the
          // relationship group built below and count toward its all-NULL test.
          final int _cursorIndexOfRelationshipActionsblockConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "block_connect");
          final int _cursorIndexOfRelationshipActionsjustJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "just_joined");
          final int _cursorIndexOfVerificationshieldState = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationshield_state");
          final int _cursorIndexOfVerificationverifiedProofs = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationverified_proofs");
          // data, message and profileStatusMessage form the invitation data group.
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfProfileStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileStatusMessage");
          final int _cursorIndexOfActionstatusTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actionstatusTime");
          final int _cursorIndexOfActionstatustext = CursorUtil.getColumnIndexOrThrow(_cursor, "actionstatustext");
          final int _cursorIndexOfReceivedNew = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedNew");
          final int _cursorIndexOfVideostatus = CursorUtil.getColumnIndexOrThrow(_cursor, "videostatus");
          final int _cursorIndexOfVideopreferredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videopreferredTime");
          final int _cursorIndexOfVideocanMeet = CursorUtil.getColumnIndexOrThrow(_cursor, "videocanMeet");
          final int _cursorIndexOfVideocanMeetGamified = CursorUtil.getColumnIndexOrThrow(_cursor, "videocanMeetGamified");
          final int _cursorIndexOfIsRvGated = CursorUtil.getColumnIndexOrThrow(_cursor, "isRvGated");
          final int _cursorIndexOfAudiostatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audiostatus");
          final int _cursorIndexOfAudiopreferredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audiopreferredTime");
          final int _cursorIndexOfAudiocanMeet = CursorUtil.getColumnIndexOrThrow(_cursor, "audiocanMeet");
          final int _cursorIndexOfAudiocanMeetGamified = CursorUtil.getColumnIndexOrThrow(_cursor, "audiocanMeetGamified");
          final int _cursorIndexOfChathideMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "chathideMessage");
          final int _cursorIndexOfChatunreadChatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chatunreadChatCount");
          final int _cursorIndexOfChatunreadMessagesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chatunreadMessagesCount");
          final int _cursorIndexOfChatunreadVideoCallCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chatunreadVideoCallCount");
          final int _cursorIndexOfChatdisplayNameChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chatdisplayNameChat");
          final int _cursorIndexOfChathideMessageInWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "chathideMessageInWindow");
          final int _cursorIndexOfChatreceiverFilteredOut = CursorUtil.getColumnIndexOrThrow(_cursor, "chatreceiverFilteredOut");
          // The row count sets the list's starting capacity, so the list does not need to grow
          // while it is filled.
          final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Profile _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final List<Section> _tmpSections;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSections)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSections);
            }
            // The stored text, or null, is passed to sectionsFromJson, and whatever the converter
            // returns for it goes straight into the profile.
            _tmpSections = __detailConverters.sectionsFromJson(_tmp);
            final Basic _tmpBasic;
            // A group becomes null only when every one of its columns is NULL; one non-NULL column
            // is enough to build the object, with the missing fields null. A row with only
            // basicdisplayName set, for example, gives a Basic whose age, first and last names and
            // other fields are null.
            if (_cursor.isNull(_cursorIndexOfBasicage) && _cursor.isNull(_cursorIndexOfBasicdisplayName) && _cursor.isNull(_cursorIndexOfBasicfirstName) && _cursor.isNull(_cursorIndexOfBasiclastName) && _cursor.isNull(_cursorIndexOfBasicgender) && _cursor.isNull(_cursorIndexOfBasicusername) && _cursor.isNull(_cursorIndexOfBasicvipName) && _cursor.isNull(_cursorIndexOfBasicdisplayNameChat)) {
              _tmpBasic = null;
            } else {
              final String _tmpAge;
              // The age is text, so a NULL column reads as null.
              _tmpAge = _cursor.getString(_cursorIndexOfBasicage);
              final String _tmpDisplayName;
              if (_cursor.isNull(_cursorIndexOfBasicdisplayName)) {
                _tmpDisplayName = null;
              } else {
                _tmpDisplayName = _cursor.getString(_cursorIndexOfBasicdisplayName);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfBasicfirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfBasicfirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfBasiclastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfBasiclastName);
              }
              final String _tmpGender;
              if (_cursor.isNull(_cursorIndexOfBasicgender)) {
                _tmpGender = null;
              } else {
                _tmpGender = _cursor.getString(_cursorIndexOfBasicgender);
              }
              final String _tmpUserName;
              if (_cursor.isNull(_cursorIndexOfBasicusername)) {
                _tmpUserName = null;
              } else {
                _tmpUserName = _cursor.getString(_cursorIndexOfBasicusername);
              }
              final String _tmpVipName;
              if (_cursor.isNull(_cursorIndexOfBasicvipName)) {
                _tmpVipName = null;
              } else {
                _tmpVipName = _cursor.getString(_cursorIndexOfBasicvipName);
              }
              final String _tmpDisplayNameChat;
              if (_cursor.isNull(_cursorIndexOfBasicdisplayNameChat)) {
                _tmpDisplayNameChat = null;
              } else {
                _tmpDisplayNameChat = _cursor.getString(_cursorIndexOfBasicdisplayNameChat);
              }
              _tmpBasic = new Basic(_tmpAge,_tmpDisplayName,_tmpFirstName,_tmpLastName,_tmpGender,_tmpUserName,_tmpVipName,_tmpDisplayNameChat);
            }
            final Account _tmpAccount;
            // Once the Account group exists, NULL boolean columns such as astro_profile, hidden or
            // screened read as 0 through getInt and so become false, not null.
            if (_cursor.isNull(_cursorIndexOfAccountastroProfile) && _cursor.isNull(_cursorIndexOfAccounthidden) && _cursor.isNull(_cursorIndexOfAccountmemberlogin) && _cursor.isNull(_cursorIndexOfAccountmembership) && _cursor.isNull(_cursorIndexOfAccountmembershipTag) && _cursor.isNull(_cursorIndexOfAccountpostedBy) && _cursor.isNull(_cursorIndexOfAccountscreened) && _cursor.isNull(_cursorIndexOfAccountstatus)) {
              _tmpAccount = null;
            } else {
              final boolean _tmpAstroProfile;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfAccountastroProfile);
              _tmpAstroProfile = _tmp_1 != 0;
              final boolean _tmpHidden;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfAccounthidden);
              _tmpHidden = _tmp_2 != 0;
              final String _tmpMemberLogin;
              if (_cursor.isNull(_cursorIndexOfAccountmemberlogin)) {
                _tmpMemberLogin = null;
              } else {
                _tmpMemberLogin = _cursor.getString(_cursorIndexOfAccountmemberlogin);
              }
              final String _tmpMembership;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfAccountmembership)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfAccountmembership);
              }
              // Membership is stored as a single text column.
              _tmpMembership = _tmp_3;
              final String _tmpMembershipTag;
              if (_cursor.isNull(_cursorIndexOfAccountmembershipTag)) {
                _tmpMembershipTag = null;
              } else {
                _tmpMembershipTag = _cursor.getString(_cursorIndexOfAccountmembershipTag);
              }
              final String _tmpPostedBy;
              if (_cursor.isNull(_cursorIndexOfAccountpostedBy)) {
                _tmpPostedBy = null;
              } else {
                _tmpPostedBy = _cursor.getString(_cursorIndexOfAccountpostedBy);
              }
              final boolean _tmpScreened;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfAccountscreened);
              _tmpScreened = _tmp_4 != 0;
              final String _tmpStatus;
              if (_cursor.isNull(_cursorIndexOfAccountstatus)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = _cursor.getString(_cursorIndexOfAccountstatus);
              }
              _tmpAccount = new Account(_tmpAstroProfile,_tmpHidden,_tmpMemberLogin,_tmpMembership,_tmpMembershipTag,_tmpPostedBy,_tmpScreened,_tmpStatus);
            }
            final BriefInfo _tmpBrief_info;
            // shouldShowChatText, shouldShowMatch and isNri take part in this all-NULL test but
            // are not constructor arguments; they are applied through setters after construction.
            if (_cursor.isNull(_cursorIndexOfBriefInfomatchCount) && _cursor.isNull(_cursorIndexOfBriefInfoage) && _cursor.isNull(_cursorIndexOfBriefInfoheight) && _cursor.isNull(_cursorIndexOfBriefInfoprofession) && _cursor.isNull(_cursorIndexOfBriefInfomotherTongue) && _cursor.isNull(_cursorIndexOfBriefInfolocation) && _cursor.isNull(_cursorIndexOfBriefInfocaste) && _cursor.isNull(_cursorIndexOfBriefInforeligion) && _cursor.isNull(_cursorIndexOfBriefInfoannualIncome) && _cursor.isNull(_cursorIndexOfBriefInfoshouldShowChatText) && _cursor.isNull(_cursorIndexOfBriefInfoshouldShowMatch) && _cursor.isNull(_cursorIndexOfBriefInfoisNri)) {
              _tmpBrief_info = null;
            } else {
              final Integer _tmpMatchCount;
              if (_cursor.isNull(_cursorIndexOfBriefInfomatchCount)) {
                _tmpMatchCount = null;
              } else {
                // matchCount is a nullable Integer, so a NULL column stays null instead of
                // becoming 0.
                _tmpMatchCount = _cursor.getInt(_cursorIndexOfBriefInfomatchCount);
              }
              final String _tmpAge_1;
              if (_cursor.isNull(_cursorIndexOfBriefInfoage)) {
                _tmpAge_1 = null;
              } else {
                _tmpAge_1 = _cursor.getString(_cursorIndexOfBriefInfoage);
              }
              final String _tmpHeight;
              if (_cursor.isNull(_cursorIndexOfBriefInfoheight)) {
                _tmpHeight = null;
              } else {
                _tmpHeight = _cursor.getString(_cursorIndexOfBriefInfoheight);
              }
              final String _tmpProfession;
              if (_cursor.isNull(_cursorIndexOfBriefInfoprofession)) {
                _tmpProfession = null;
              } else {
                _tmpProfession = _cursor.getString(_cursorIndexOfBriefInfoprofession);
              }
              final String _tmpMotherTongue;
              if (_cursor.isNull(_cursorIndexOfBriefInfomotherTongue)) {
                _tmpMotherTongue = null;
              } else {
                _tmpMotherTongue = _cursor.getString(_cursorIndexOfBriefInfomotherTongue);
              }
              final String _tmpLocation;
              if (_cursor.isNull(_cursorIndexOfBriefInfolocation)) {
                _tmpLocation = null;
              } else {
                _tmpLocation = _cursor.getString(_cursorIndexOfBriefInfolocation);
              }
              final String _tmpCaste;
              if (_cursor.isNull(_cursorIndexOfBriefInfocaste)) {
                _tmpCaste = null;
              } else {
                _tmpCaste = _cursor.getString(_cursorIndexOfBriefInfocaste);
              }
              final String _tmpReligion;
              if (_cursor.isNull(_cursorIndexOfBriefInforeligion)) {
                _tmpReligion = null;
              } else {
                _tmpReligion = _cursor.getString(_cursorIndexOfBriefInforeligion);
              }
              final String _tmpAnnualIncome;
              if (_cursor.isNull(_cursorIndexOfBriefInfoannualIncome)) {
                _tmpAnnualIncome = null;
              } else {
                _tmpAnnualIncome = _cursor.getString(_cursorIndexOfBriefInfoannualIncome);
              }
              _tmpBrief_info = new BriefInfo(_tmpMatchCount,_tmpAge_1,_tmpHeight,_tmpProfession,_tmpMotherTongue,_tmpLocation,_tmpCaste,_tmpReligion,_tmpAnnualIncome);
              // These three flags are set after construction; a NULL flag column reads as false.
              final boolean _tmpShouldShowChatText;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfBriefInfoshouldShowChatText);
              _tmpShouldShowChatText = _tmp_5 != 0;
              _tmpBrief_info.setShouldShowChatText(_tmpShouldShowChatText);
              final boolean _tmpShouldShowMatch;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfBriefInfoshouldShowMatch);
              _tmpShouldShowMatch = _tmp_6 != 0;
              _tmpBrief_info.setShouldShowMatch(_tmpShouldShowMatch);
              final boolean _tmpIsNri;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfBriefInfoisNri);
              _tmpIsNri = _tmp_7 != 0;
              _tmpBrief_info.setNri(_tmpIsNri);
            }
            final ChatDetails _tmpChat_details;
            if (_cursor.isNull(_cursorIndexOfChatDetailsicon_status) && _cursor.isNull(_cursorIndexOfChatDetailslastonlinestatus_time) && _cursor.isNull(_cursorIndexOfChatDetailslastOnlineText)) {
              // Profile.chatDetails is never null: a profile without chat details gets empty ones.
              _tmpChat_details = new ChatDetails(null, null, null);
            } else {
              final String _tmpIcon_status;
              if (_cursor.isNull(_cursorIndexOfChatDetailsicon_status)) {
                _tmpIcon_status = null;
              } else {
                _tmpIcon_status = _cursor.getString(_cursorIndexOfChatDetailsicon_status);
              }
              final String _tmpLastonlinestatus_time;
              // The last-online time is text; getString returns null for NULL.
              _tmpLastonlinestatus_time = _cursor.getString(_cursorIndexOfChatDetailslastonlinestatus_time);
              final String _tmpLastOnlineText;
              if (_cursor.isNull(_cursorIndexOfChatDetailslastOnlineText)) {
                _tmpLastOnlineText = null;
              } else {
                _tmpLastOnlineText = _cursor.getString(_cursorIndexOfChatDetailslastOnlineText);
              }
              _tmpChat_details = new ChatDetails(_tmpIcon_status,_tmpLastonlinestatus_time,_tmpLastOnlineText);
            }
            final Horoscope _tmpHoroscope;
            if (_cursor.isNull(_cursorIndexOfHoroscopedomain) && _cursor.isNull(_cursorIndexOfHoroscopeisProtected) && _cursor.isNull(_cursorIndexOfHoroscopelinks) && _cursor.isNull(_cursorIndexOfHoroscopemessage) && _cursor.isNull(_cursorIndexOfHoroscopeuploadedLink)) {
              _tmpHoroscope = null;
            } else {
              final String _tmpDomain;
              if (_cursor.isNull(_cursorIndexOfHoroscopedomain)) {
                _tmpDomain = null;
              } else {
                _tmpDomain = _cursor.getString(_cursorIndexOfHoroscopedomain);
              }
              // is_protected keeps three states: NULL gives null, 0 gives false and any other
              // number gives true.
              final Integer _tmp_8;
              if (_cursor.isNull(_cursorIndexOfHoroscopeisProtected)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getInt(_cursorIndexOfHoroscopeisProtected);
              }
              final Boolean _tmpIsProtected;
              if (_tmp_8 == null) {
                _tmpIsProtected = null;
              } else {
                _tmpIsProtected = _tmp_8 != 0;
              }
              final List<String> _tmpLinks;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfHoroscopelinks)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfHoroscopelinks);
              }
              // The links text is turned into a string list by linksFromJson.
              _tmpLinks = __detailConverters.linksFromJson(_tmp_9);
              final String _tmpMessage;
              if (_cursor.isNull(_cursorIndexOfHoroscopemessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _cursor.getString(_cursorIndexOfHoroscopemessage);
              }
              final String _tmpUploadedLink;
              if (_cursor.isNull(_cursorIndexOfHoroscopeuploadedLink)) {
                _tmpUploadedLink = null;
              } else {
                _tmpUploadedLink = _cursor.getString(_cursorIndexOfHoroscopeuploadedLink);
              }
              _tmpHoroscope = new Horoscope(_tmpDomain,_tmpIsProtected,_tmpLinks,_tmpMessage,_tmpUploadedLink);
            }
            final Other _tmpOther;
            if (_cursor.isNull(_cursorIndexOfOtherse) && _cursor.isNull(_cursorIndexOfOtherhiddenReason) && _cursor.isNull(_cursorIndexOfOtheris_name_lock) && _cursor.isNull(_cursorIndexOfOthermaskNewProfile) && _cursor.isNull(_cursorIndexOfOtherborderType)) {
              _tmpOther = null;
            } else {
              final String _tmpSe;
              if (_cursor.isNull(_cursorIndexOfOtherse)) {
                _tmpSe = null;
              } else {
                _tmpSe = _cursor.getString(_cursorIndexOfOtherse);
              }
              final String _tmpHiddenReason;
              if (_cursor.isNull(_cursorIndexOfOtherhiddenReason)) {
                _tmpHiddenReason = null;
              } else {
                _tmpHiddenReason = _cursor.getString(_cursorIndexOfOtherhiddenReason);
              }
              final boolean _tmpIs_name_lock;
              final int _tmp_10;
              // A NULL is_name_lock or maskNewProfile column reads as false.
              _tmp_10 = _cursor.getInt(_cursorIndexOfOtheris_name_lock);
              _tmpIs_name_lock = _tmp_10 != 0;
              final boolean _tmpMaskNewProfile;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfOthermaskNewProfile);
              _tmpMaskNewProfile = _tmp_11 != 0;
              final BorderType _tmpBorderType;
              final String _tmp_12;
              if (_cursor.isNull(_cursorIndexOfOtherborderType)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getString(_cursorIndexOfOtherborderType);
              }
              // The border type is stored as text and mapped back to a BorderType by the
              // converter.
              _tmpBorderType = __detailConverters.borderTypeFromString(_tmp_12);
              _tmpOther = new Other(_tmpSe,_tmpHiddenReason,_tmpIs_name_lock,_tmpMaskNewProfile,_tmpBorderType);
            }
            final PhotoDetails _tmpPhoto_details;
            if (_cursor.isNull(_cursorIndexOfPhotoDetailsdisplayStatus) && _cursor.isNull(_cursorIndexOfPhotoDetailsphotos) && _cursor.isNull(_cursorIndexOfPhotoDetailsstatus) && _cursor.isNull(_cursorIndexOfPhotoDetailscount)) {
              _tmpPhoto_details = null;
            } else {
              final String _tmpDisplayStatus;
              if (_cursor.isNull(_cursorIndexOfPhotoDetailsdisplayStatus)) {
                _tmpDisplayStatus = null;
              } else {
                _tmpDisplayStatus = _cursor.getString(_cursorIndexOfPhotoDetailsdisplayStatus);
              }
              final List<Photo> _tmpPhotos;
              final String _tmp_13;
              if (_cursor.isNull(_cursorIndexOfPhotoDetailsphotos)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursor.getString(_cursorIndexOfPhotoDetailsphotos);
              }
              // The photos text becomes a photo list through photosFromJson.
              _tmpPhotos = __detailConverters.photosFromJson(_tmp_13);
              final String _tmpStatus_1;
              if (_cursor.isNull(_cursorIndexOfPhotoDetailsstatus)) {
                _tmpStatus_1 = null;
              } else {
                _tmpStatus_1 = _cursor.getString(_cursorIndexOfPhotoDetailsstatus);
              }
              // count is a nullable Integer, so NULL stays null.
              final Integer _tmpCount;
              if (_cursor.isNull(_cursorIndexOfPhotoDetailscount)) {
                _tmpCount = null;
              } else {
                _tmpCount = _cursor.getInt(_cursorIndexOfPhotoDetailscount);
              }
              _tmpPhoto_details = new PhotoDetails(_tmpDisplayStatus,_tmpPhotos,_tmpStatus_1,_tmpCount);
            }
            final RelationshipActions _tmpRelationship_actions;
            // This group is null only if all thirteen of its columns are NULL, block_connect and
            // just_joined included.
            if (_cursor.isNull(_cursorIndexOfRelationshipActionscan_cancel) && _cursor.isNull(_cursorIndexOfRelationshipActionscan_chat) && _cursor.isNull(_cursorIndexOfRelationshipActionscan_send_reminder) && _cursor.isNull(_cursorIndexOfRelationshipActionscontactStatus) && _cursor.isNull(_cursorIndexOfRelationshipActionsmaybe) && _cursor.isNull(_cursorIndexOfRelationshipActionsignored) && _cursor.isNull(_cursorIndexOfRelationshipActionscan_communicate) && _cursor.isNull(_cursorIndexOfRelationshipActionsblockedTimestamp) && _cursor.isNull(_cursorIndexOfRelationshipActionsactionDate) && _cursor.isNull(_cursorIndexOfRelationshipActionsexpiryStatus) && _cursor.isNull(_cursorIndexOfRelationshipActionsexpiryDaysLeft) && _cursor.isNull(_cursorIndexOfRelationshipActionsblockConnect) && _cursor.isNull(_cursorIndexOfRelationshipActionsjustJoined)) {
              _tmpRelationship_actions = null;
            } else {
              final boolean _tmpCan_cancel;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfRelationshipActionscan_cancel);
              _tmpCan_cancel = _tmp_14 != 0;
              final boolean _tmpCan_chat;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfRelationshipActionscan_chat);
              _tmpCan_chat = _tmp_15 != 0;
              final boolean _tmpCan_send_reminder;
              final int _tmp_16;
              _tmp_16 = _cursor.getInt(_cursorIndexOfRelationshipActionscan_send_reminder);
              _tmpCan_send_reminder = _tmp_16 != 0;
              final String _tmpContactStatus;
              if (_cursor.isNull(_cursorIndexOfRelationshipActionscontactStatus)) {
                _tmpContactStatus = null;
              } else {
                _tmpContactStatus = _cursor.getString(_cursorIndexOfRelationshipActionscontactStatus);
              }
              final boolean _tmpMaybe;
              final int _tmp_17;
              _tmp_17 = _cursor.getInt(_cursorIndexOfRelationshipActionsmaybe);
              _tmpMaybe = _tmp_17 != 0;
              final boolean _tmpIgnored;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfRelationshipActionsignored);
              _tmpIgnored = _tmp_18 != 0;
              final boolean _tmpCan_communicate;
              final int _tmp_19;
              _tmp_19 = _cursor.getInt(_cursorIndexOfRelationshipActionscan_communicate);
              _tmpCan_communicate = _tmp_19 != 0;
              // Both timestamps are nullable Longs, so a NULL column stays null.
              final Long _tmpBlocked_timestamp;
              if (_cursor.isNull(_cursorIndexOfRelationshipActionsblockedTimestamp)) {
                _tmpBlocked_timestamp = null;
              } else {
                _tmpBlocked_timestamp = _cursor.getLong(_cursorIndexOfRelationshipActionsblockedTimestamp);
              }
              final Long _tmpAction_date;
              if (_cursor.isNull(_cursorIndexOfRelationshipActionsactionDate)) {
                _tmpAction_date = null;
              } else {
                _tmpAction_date = _cursor.getLong(_cursorIndexOfRelationshipActionsactionDate);
              }
              final String _tmpExpiryStatus;
              if (_cursor.isNull(_cursorIndexOfRelationshipActionsexpiryStatus)) {
                _tmpExpiryStatus = null;
              } else {
                _tmpExpiryStatus = _cursor.getString(_cursorIndexOfRelationshipActionsexpiryStatus);
              }
              final int _tmpExpiryDaysLeft;
              // expiryDaysLeft is a primitive int, so a NULL column reads as 0 and cannot be told
              // apart from a stored 0.
              _tmpExpiryDaysLeft = _cursor.getInt(_cursorIndexOfRelationshipActionsexpiryDaysLeft);
              final boolean _tmpBlockConnect;
              final int _tmp_20;
              _tmp_20 = _cursor.getInt(_cursorIndexOfRelationshipActionsblockConnect);
              _tmpBlockConnect = _tmp_20 != 0;
              final boolean _tmpJust_joined;
              final int _tmp_21;
              _tmp_21 = _cursor.getInt(_cursorIndexOfRelationshipActionsjustJoined);
              _tmpJust_joined = _tmp_21 != 0;
              _tmpRelationship_actions = new RelationshipActions(_tmpCan_cancel,_tmpCan_chat,_tmpCan_send_reminder,_tmpContactStatus,_tmpMaybe,_tmpIgnored,_tmpCan_communicate,_tmpBlocked_timestamp,_tmpAction_date,_tmpExpiryStatus,_tmpExpiryDaysLeft,_tmpBlockConnect,_tmpJust_joined);
            }
            final Verification _tmpVerification;
            if (_cursor.isNull(_cursorIndexOfVerificationshieldState) && _cursor.isNull(_cursorIndexOfVerificationverifiedProofs)) {
              _tmpVerification = null;
            } else {
              final String _tmpShield_state;
              if (_cursor.isNull(_cursorIndexOfVerificationshieldState)) {
                _tmpShield_state = null;
              } else {
                _tmpShield_state = _cursor.getString(_cursorIndexOfVerificationshieldState);
              }
              final List<String> _tmpVerified_proofs;
              final String _tmp_22;
              if (_cursor.isNull(_cursorIndexOfVerificationverifiedProofs)) {
                _tmp_22 = null;
              } else {
                _tmp_22 = _cursor.getString(_cursorIndexOfVerificationverifiedProofs);
              }
              // The verified_proofs text becomes a string list through stringListFromJson.
              _tmpVerified_proofs = __detailConverters.stringListFromJson(_tmp_22);
              _tmpVerification = new Verification(_tmpShield_state,_tmpVerified_proofs);
            }
            final InvitationData _tmpInvitation_data;
            if (_cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfProfileStatusMessage)) {
              _tmpInvitation_data = null;
            } else {
              final String _tmpData;
              final String _tmp_23;
              if (_cursor.isNull(_cursorIndexOfData)) {
                _tmp_23 = null;
              } else {
                _tmp_23 = _cursor.getString(_cursorIndexOfData);
              }
              // data is passed on as text with no conversion.
              _tmpData = _tmp_23;
              final InvitationMessage _tmpMessage_1;
              final String _tmp_24;
              if (_cursor.isNull(_cursorIndexOfMessage)) {
                _tmp_24 = null;
              } else {
                _tmp_24 = _cursor.getString(_cursorIndexOfMessage);
              }
              // The message text becomes an InvitationMessage through invitationMessageFromJson.
              _tmpMessage_1 = __detailConverters.invitationMessageFromJson(_tmp_24);
              final String _tmpProfile_status_message;
              if (_cursor.isNull(_cursorIndexOfProfileStatusMessage)) {
                _tmpProfile_status_message = null;
              } else {
                _tmpProfile_status_message = _cursor.getString(_cursorIndexOfProfileStatusMessage);
              }
              _tmpInvitation_data = new InvitationData(_tmpData,_tmpMessage_1,_tmpProfile_status_message);
            }
            final InvitationDetails _tmpInvitation_details;
            if (_cursor.isNull(_cursorIndexOfActionstatusTime) && _cursor.isNull(_cursorIndexOfActionstatustext) && _cursor.isNull(_cursorIndexOfReceivedNew)) {
              _tmpInvitation_details = null;
            } else {
              final String _tmpStatus_time;
              // The status time is text; getString returns null for NULL.
              _tmpStatus_time = _cursor.getString(_cursorIndexOfActionstatusTime);
              final String _tmpText;
              if (_cursor.isNull(_cursorIndexOfActionstatustext)) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfActionstatustext);
              }
              final boolean _tmpReceived_new;
              final int _tmp_25;
              // A NULL receivedNew inside an existing group reads as false.
              _tmp_25 = _cursor.getInt(_cursorIndexOfReceivedNew);
              _tmpReceived_new = _tmp_25 != 0;
              _tmpInvitation_details = new InvitationDetails(_tmpStatus_time,_tmpText,_tmpReceived_new);
            }
            final ZalvaraMeetSettings _tmpVideo_settings;
            // The video settings are built with a no-argument constructor and filled through
            // setters. The audio group below goes through the same steps with its own
            // audio-prefixed columns and uses the same settings type.
            if (_cursor.isNull(_cursorIndexOfVideostatus) && _cursor.isNull(_cursorIndexOfVideopreferredTime) && _cursor.isNull(_cursorIndexOfVideocanMeet) && _cursor.isNull(_cursorIndexOfVideocanMeetGamified)) {
              _tmpVideo_settings = null;
            } else {
              _tmpVideo_settings = new ZalvaraMeetSettings();
              final String _tmpStatus_2;
              if (_cursor.isNull(_cursorIndexOfVideostatus)) {
                _tmpStatus_2 = null;
              } else {
                _tmpStatus_2 = _cursor.getString(_cursorIndexOfVideostatus);
              }
              _tmpVideo_settings.setStatus(_tmpStatus_2);
              final String _tmpPreferredTime;
              if (_cursor.isNull(_cursorIndexOfVideopreferredTime)) {
                _tmpPreferredTime = null;
              } else {
                _tmpPreferredTime = _cursor.getString(_cursorIndexOfVideopreferredTime);
              }
              _tmpVideo_settings.setPreferredTime(_tmpPreferredTime);
              final boolean _tmpCanMeet;
              final int _tmp_26;
              // A NULL canMeet or canMeetGamified column reads as false.
              _tmp_26 = _cursor.getInt(_cursorIndexOfVideocanMeet);
              _tmpCanMeet = _tmp_26 != 0;
              _tmpVideo_settings.setCanMeet(_tmpCanMeet);
              final boolean _tmpCanMeetGamified;
              final int _tmp_27;
              _tmp_27 = _cursor.getInt(_cursorIndexOfVideocanMeetGamified);
              _tmpCanMeetGamified = _tmp_27 != 0;
              _tmpVideo_settings.setCanMeetGamified(_tmpCanMeetGamified);
            }
            final ProfileFlags _tmpProfile_flags;
            // ProfileFlags rests on the single isRvGated column: NULL gives null flags; otherwise
            // the flag is false for 0 and true for any other number.
            if (_cursor.isNull(_cursorIndexOfIsRvGated)) {
              _tmpProfile_flags = null;
            } else {
              final boolean _tmpIsRvGated;
              final int _tmp_28;
              _tmp_28 = _cursor.getInt(_cursorIndexOfIsRvGated);
              _tmpIsRvGated = _tmp_28 != 0;
              _tmpProfile_flags = new ProfileFlags(_tmpIsRvGated);
            }
            final ZalvaraMeetSettings _tmpAudio_settings;
            if (_cursor.isNull(_cursorIndexOfAudiostatus) && _cursor.isNull(_cursorIndexOfAudiopreferredTime) && _cursor.isNull(_cursorIndexOfAudiocanMeet) && _cursor.isNull(_cursorIndexOfAudiocanMeetGamified)) {
              _tmpAudio_settings = null;
            } else {
              _tmpAudio_settings = new ZalvaraMeetSettings();
              final String _tmpStatus_3;
              if (_cursor.isNull(_cursorIndexOfAudiostatus)) {
                _tmpStatus_3 = null;
              } else {
                _tmpStatus_3 = _cursor.getString(_cursorIndexOfAudiostatus);
              }
              _tmpAudio_settings.setStatus(_tmpStatus_3);
              final String _tmpPreferredTime_1;
              if (_cursor.isNull(_cursorIndexOfAudiopreferredTime)) {
                _tmpPreferredTime_1 = null;
              } else {
                _tmpPreferredTime_1 = _cursor.getString(_cursorIndexOfAudiopreferredTime);
              }
              _tmpAudio_settings.setPreferredTime(_tmpPreferredTime_1);
              final boolean _tmpCanMeet_1;
              final int _tmp_29;
              _tmp_29 = _cursor.getInt(_cursorIndexOfAudiocanMeet);
              _tmpCanMeet_1 = _tmp_29 != 0;
              _tmpAudio_settings.setCanMeet(_tmpCanMeet_1);
              final boolean _tmpCanMeetGamified_1;
              final int _tmp_30;
              _tmp_30 = _cursor.getInt(_cursorIndexOfAudiocanMeetGamified);
              _tmpCanMeetGamified_1 = _tmp_30 != 0;
              _tmpAudio_settings.setCanMeetGamified(_tmpCanMeetGamified_1);
            }
            final Chat _tmpChat;
            if (_cursor.isNull(_cursorIndexOfChathideMessage) && _cursor.isNull(_cursorIndexOfChatunreadChatCount) && _cursor.isNull(_cursorIndexOfChatunreadMessagesCount) && _cursor.isNull(_cursorIndexOfChatunreadVideoCallCount) && _cursor.isNull(_cursorIndexOfChatdisplayNameChat) && _cursor.isNull(_cursorIndexOfChathideMessageInWindow) && _cursor.isNull(_cursorIndexOfChatreceiverFilteredOut)) {
              _tmpChat = null;
            } else {
              final boolean _tmpHide_message;
              final int _tmp_31;
              _tmp_31 = _cursor.getInt(_cursorIndexOfChathideMessage);
              _tmpHide_message = _tmp_31 != 0;
              final int _tmpUnread_chat_count;
              // The three unread counts are primitive ints, so NULL reads as 0.
              _tmpUnread_chat_count = _cursor.getInt(_cursorIndexOfChatunreadChatCount);
              final int _tmpUnread_messages_count;
              _tmpUnread_messages_count = _cursor.getInt(_cursorIndexOfChatunreadMessagesCount);
              final int _tmpUnread_video_call_count;
              _tmpUnread_video_call_count = _cursor.getInt(_cursorIndexOfChatunreadVideoCallCount);
              final String _tmpDisplay_name_chat;
              if (_cursor.isNull(_cursorIndexOfChatdisplayNameChat)) {
                _tmpDisplay_name_chat = null;
              } else {
                _tmpDisplay_name_chat = _cursor.getString(_cursorIndexOfChatdisplayNameChat);
              }
              final Boolean _tmpHide_message_in_window;
              final Integer _tmp_32;
              // hideMessageInWindow and receiverFilteredOut keep three states, like the horoscope
              // protection flag: NULL stays null.
              if (_cursor.isNull(_cursorIndexOfChathideMessageInWindow)) {
                _tmp_32 = null;
              } else {
                _tmp_32 = _cursor.getInt(_cursorIndexOfChathideMessageInWindow);
              }
              if (_tmp_32 == null) {
                _tmpHide_message_in_window = null;
              } else {
                _tmpHide_message_in_window = _tmp_32 != 0;
              }
              final Boolean _tmpReceiver_filtered_out;
              final Integer _tmp_33;
              if (_cursor.isNull(_cursorIndexOfChatreceiverFilteredOut)) {
                _tmp_33 = null;
              } else {
                _tmp_33 = _cursor.getInt(_cursorIndexOfChatreceiverFilteredOut);
              }
              if (_tmp_33 == null) {
                _tmpReceiver_filtered_out = null;
              } else {
                _tmpReceiver_filtered_out = _tmp_33 != 0;
              }
              _tmpChat = new Chat(_tmpHide_message,_tmpUnread_chat_count,_tmpUnread_messages_count,_tmpUnread_video_call_count,_tmpDisplay_name_chat,_tmpHide_message_in_window,_tmpReceiver_filtered_out);
            }
            // The argument order must follow the Profile constructor; note that the sections list
            // comes after the relationship group and before verification.
            _item = new Profile(_tmpId,_tmpBasic,_tmpAccount,_tmpBrief_info,_tmpChat_details,_tmpHoroscope,_tmpOther,_tmpPhoto_details,_tmpRelationship_actions,_tmpSections,_tmpVerification,_tmpInvitation_data,_tmpInvitation_details,_tmpVideo_settings,_tmpProfile_flags,_tmpAudio_settings,_tmpChat);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays bound for the next time
          // the tracker runs the query again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query object once the callable is garbage-collected, tying the pooled
        // statement to the lifetime of the LiveData rather than to a single run.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<String>> getProfileIdsByType(final String type) {
    // Reads only the profileId column, oldest date first. It does not touch Profile, so the
    // LiveData watches ProfileType alone.
    final String _sql = "Select profileId FROM ProfileType WHERE type=? ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProfileType"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // The query has a single column, so index 0 is read directly rather than looked up by
            // name; a NULL profileId becomes a null entry in the list.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<String>> getProfileIdsByTypeLimited(final String type, final int limit) {
    // Same as getProfileIdsByType plus a LIMIT. A limit of 0 gives an empty list, and a negative
    // limit means no limit in SQLite.
    final String _sql = "Select profileId FROM ProfileType WHERE type=? ORDER BY date ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // The limit is bound once here, and every later run uses this same value, so a different limit
    // needs a new call and a new LiveData.
    _statement.bindLong(_argIndex, limit);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProfileType"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ProfileType>> getProfileTypesByType(final String type) {
    final String _sql = "Select * FROM ProfileType WHERE type=? ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Watches only ProfileType, so changes to Profile rows do not trigger a new run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProfileType"}, false, new Callable<List<ProfileType>>() {
      @Override
      public List<ProfileType> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          final int _cursorIndexOfRefined = CursorUtil.getColumnIndexOrThrow(_cursor, "refined");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final List<ProfileType> _result = new ArrayList<ProfileType>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProfileType _item;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpProfileId;
            if (_cursor.isNull(_cursorIndexOfProfileId)) {
              _tmpProfileId = null;
            } else {
              _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            }
            final boolean _tmpRefined;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRefined);
            _tmpRefined = _tmp != 0;
            // Rows are rebuilt as in getProfileType: the constructor takes type, profileId and
            // refined, and setters supply id and date.
            _item = new ProfileType(_tmpType,_tmpProfileId,_tmpRefined);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void replaceAll(final List<ProfileType> profileTypes) {
    // Runs the parent's replaceAll in one transaction, so its steps commit together or, if it
    // throws, roll back together. Any transaction opened by the calls it makes nests inside this
    // one and takes effect only when this one commits.
    __db.beginTransaction();
    try {
      super.replaceAll(profileTypes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceByType(final String type, final List<ProfileType> profileTypes) {
    // Same wrapping as replaceAll: the parent's replaceByType for this type commits only if it
    // returns without throwing.
    __db.beginTransaction();
    try {
      super.replaceByType(type,profileTypes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForProfileIdAndTypes(final String profileId, final List<String> types) {
    __db.assertNotSuspendingTransaction();
    // For profileId p and types a and b, this builds DELETE FROM ProfileType WHERE profileId=? AND
    // type IN(?,?), binding p at 1, a at 2 and b at 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ProfileType WHERE profileId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND type IN(");
    // One placeholder per type. An empty list yields IN(), which SQLite accepts as matching
    // nothing, so no row is deleted.
    final int _inputSize = types.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call, because the SQL text depends on the size of the list.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (profileId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, profileId);
    }
    // The types take indexes 2 onward, after the profileId at index 1; a null type binds NULL and
    // matches nothing.
    _argIndex = 2;
    for (String _item : types) {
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
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearRefined() {
    __db.assertNotSuspendingTransaction();
    // Reuses the shared statement; every row of every type gets refined=0 in a single transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRefined.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRefined.release(_stmt);
    }
  }

  @Override
  public void markRefined(final List<String> profileIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Sets refined=1 on every row, of any type, whose profileId is listed. For ids a and b the SQL
    // ends IN (?,?), with a bound at 1 and b at 2; a repeated id only adds a placeholder, and each
    // row is still updated once.
    _stringBuilder.append("UPDATE ProfileType SET refined=1 WHERE profileId IN (");
    final int _inputSize = profileIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : profileIds) {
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
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the refined flag of each entry onto its stored row, matched by id, in one transaction.
   * The rows keep their date, so the list order does not change; entries with no stored row are
   * skipped.
   */
  @Override
  public void updateAll(final List<ProfileType> entries) {
    __db.assertNotSuspendingTransaction();
    // One statement is compiled and then rebound for each entry; each new bind replaces the
    // previous value at the same index.
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE ProfileType SET refined=? WHERE id=?");
    __db.beginTransaction();
    try {
      // All entries run in one transaction, so an exception on any entry also undoes the updates
      // made for the entries before it.
      for (ProfileType _item : entries) {
        _stmt.bindLong(1, _item.getRefined() ? 1 : 0);
        // Rows are matched by id alone; the entry's type and profileId play no part, and its date
        // is not written.
        _stmt.bindString(2, _item.getId());
        _stmt.executeUpdateDelete();
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Marks the first position + 1 rows of the type, oldest date first, as refined.
   */
  @Override
  public void updatePosition(final String type, final int position) {
    __db.assertNotSuspendingTransaction();
    // Both the outer statement and the subquery filter by type; the subquery picks the oldest rows
    // by date and the outer statement flags them.
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE ProfileType SET refined=1 WHERE type=? AND id IN (Select id FROM ProfileType WHERE type=? ORDER BY date ASC LIMIT ?)");
    // Both type parameters get the same value.
    _stmt.bindString(1, type);
    _stmt.bindString(2, type);
    // position counts from zero: position 0 gives LIMIT 1, the oldest row, and position 2 gives
    // LIMIT 3. Adding 1L in long arithmetic keeps Integer.MAX_VALUE from wrapping to a negative
    // limit. Position -1 gives LIMIT 0, so no row changes, while -2 gives LIMIT -1, which SQLite
    // treats as no limit, so every row of the type is flagged.
    _stmt.bindLong(3, position + 1L);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
