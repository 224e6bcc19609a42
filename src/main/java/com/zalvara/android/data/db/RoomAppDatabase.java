/*
 * Defines the app's Room database: its entity tables, the DetailConverters type converter, and an
 * accessor for each DAO, some abstract and some built lazily. getDatabase assembles the instance
 * in two steps and caches it in the static INSTANCE. First, roomAppDatabaseBuilder sets the file
 * name, migration policy and callback; then addExceptionHandler installs a shared four-thread
 * executor. destroyInstance undoes this under the same class lock, and it relies on the query
 * executor being the ExecutorService that addExceptionHandler installed. The lazily built DAO
 * fields belong to each instance, so a rebuilt database creates fresh DAO objects.
 */
package com.zalvara.android.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.chat.dao.ChatMessageDao;
import app.chat.dao.ChatPaginationIndexDaoImpl;
import app.chat.dao.ChatsPaginationIndexDao;
import app.data.bravoza.BravoZaDao;
import app.data.bravoza.BravoZaDaoImpl;
import app.data.pushdao.PushNotificationDao;
import app.data.pushdao.PushNotificationShownDaoImpl;
import app.di.ProfileTypeDao;
import app.di.ProfileTypeDaoImpl;
import app.di.repo.PhotoRequestDao;
import app.di.repo.PhotoStatusDaoImpl;
import app.inject.itsamatch.RvGatedProfileIconHelper;
import app.matches.profilecard.ExceptionHandlingThreadFactory;
import app.matches.profilecard.UncaughtExceptionLogger;

import chat.message.model.ChatMessage;

import com.zalvara.android.data.Dao.ErrorLabelMapping;
import com.zalvara.android.data.Dao.ErrorLabelMappingDao;
import com.zalvara.android.data.Dao.notification.NotificationDao;
import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.feature.chat.data.chat_message.repository.dao.model.ChatsPaginationIndexDaoModel;
import com.zalvara.android.feature.phone_verify_gamification.data.connected_profiles.repository.dao.model.BravoZaDaoModel;
import com.zalvara.android.feature.push_notification.data.push_notification.repository.dao.model.PushNotificationShownDaoModel;
import com.zalvara.android.repo.profile.data.ProfileType;
import com.zalvara.android.ui.chat.meet_tab.MeetSettings;
import com.zalvara.android.ui.chat.meet_tab.MeetsDao;
import com.zalvara.android.ui.matches.more.GatedProfilesDao;
import com.zalvara.android.ui.profile.detail.data.Profile;
import com.zalvara.android.ui.profile.detail.data.chat.dao.ChatDataDaoModel;
import com.zalvara.android.ui.profile.detail.data.inbox.dao.InboxData;
import com.zalvara.android.ui.profile.detail.data.chat.dao.ChatDataDao;
import com.zalvara.android.ui.profile.detail.data.inbox.dao.InboxDataDao;

import chatprofile.ChatProfileDao;

import converters.DetailConverters;

import phonebook.PhonebookDao;

import dao.ProfileDao;
import database.RelationshipDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Room database exposing every DAO below. getDatabase keeps one shared instance per process.
 * Room generates the abstract DAOs; the six with an implementation of their own in the tree
 * (bravoZaDao, profileTypeDao, profilePhotoDao, pushNotificationDao, chatsPaginationIndexDao,
 * rvGatingDao) are built here once, on first use.
 */
@Database(entities = {
        Profile.class,
        ProfileType.class,
        Profile.PhoneDetails.class,
        ErrorLabelMapping.class,
        BravoZaDaoModel.class,
        PushNotificationShownDaoModel.class,
        ChatsPaginationIndexDaoModel.class,
        ChatMessage.class,
        MeetSettings.class,
        InboxData.class,
        ChatDataDaoModel.class
}, version = 1, exportSchema = false)
@TypeConverters({DetailConverters.class})
public abstract class RoomAppDatabase extends RoomDatabase {

    public abstract ErrorLabelMappingDao errorLabels();

    // Volatile is what makes the double-checked lock in bravoZaDao work: a thread that reads a
    // non-null value here also sees a fully constructed BravoZaDaoImpl, not a partly initialised
    // one.
    private volatile BravoZaDao _bravoZaDao;

    // The unlocked read serves every call after the first. The second null check inside the lock
    // stops two threads that both saw null from each building an implementation, so the later
    // thread returns the object the earlier one stored.
    public BravoZaDao bravoZaDao() {
        if (_bravoZaDao != null)
            return _bravoZaDao;
        // All six lazy accessors lock on this same database object, so the first-time construction
        // of any two of them runs one after the other, never in parallel.
        synchronized (this) {
            if (_bravoZaDao == null)
                _bravoZaDao = new BravoZaDaoImpl(this);
            return _bravoZaDao;
        }
    }

    public abstract ProfileDao profileDao();

    private volatile ProfileTypeDao _profileTypeDao;

    public ProfileTypeDao profileTypeDao() {
        if (_profileTypeDao != null)
            return _profileTypeDao;
        synchronized (this) {
            if (_profileTypeDao == null)
                _profileTypeDao = new ProfileTypeDaoImpl(this);
            return _profileTypeDao;
        }
    }

    // The field holds a PhotoStatusDaoImpl under the PhotoRequestDao type, so callers only see the
    // interface.
    private volatile PhotoRequestDao _profilePhotoDao;

    public PhotoRequestDao profilePhotoDao() {
        if (_profilePhotoDao != null)
            return _profilePhotoDao;
        synchronized (this) {
            if (_profilePhotoDao == null)
                _profilePhotoDao = new PhotoStatusDaoImpl(this);
            return _profilePhotoDao;
        }
    }

    public abstract RelationshipDao relationshipDao();

    public abstract MeetsDao meetsDao();

    public abstract NotificationDao eoiNotificationDao();

    public abstract InboxDataDao inboxDataDao();

    public abstract ChatDataDao chatDataDao();

    private volatile PushNotificationDao _pushNotificationDao;

    public PushNotificationDao pushNotificationDao() {
        if (_pushNotificationDao != null)
            return _pushNotificationDao;
        synchronized (this) {
            if (_pushNotificationDao == null)
                _pushNotificationDao = new PushNotificationShownDaoImpl(this);
            return _pushNotificationDao;
        }
    }

    public abstract ChatProfileDao chatProfileDao();

    public abstract ChatMessageDao chatMessageDao();

    private volatile ChatsPaginationIndexDao _chatsPaginationIndexDao;

    public ChatsPaginationIndexDao chatsPaginationIndexDao() {
        if (_chatsPaginationIndexDao != null)
            return _chatsPaginationIndexDao;
        synchronized (this) {
            if (_chatsPaginationIndexDao == null)
                _chatsPaginationIndexDao = new ChatPaginationIndexDaoImpl(this);
            return _chatsPaginationIndexDao;
        }
    }

    public abstract PhonebookDao phonebookDao();

    // Same lazy pattern, but the object stored is a GatedProfilesDao typed as
    // RvGatedProfileIconHelper.
    private volatile RvGatedProfileIconHelper _rvGatingDao;

    public RvGatedProfileIconHelper rvGatingDao() {
        if (_rvGatingDao != null)
            return _rvGatingDao;
        synchronized (this) {
            if (_rvGatingDao == null)
                _rvGatingDao = new GatedProfilesDao(this);
            return _rvGatingDao;
        }
    }

    // Written only inside the RoomAppDatabase.class lock, by getDatabase and destroyInstance;
    // volatile lets the unlocked read in getDatabase see a completed build.
    private static volatile RoomAppDatabase INSTANCE;

    public static RoomAppDatabase getDatabase(final Context context) {
        RoomAppDatabase database = INSTANCE;
        if (database != null)
            return database;
        synchronized (RoomAppDatabase.class) {
            if (INSTANCE == null) {
                // The application context is used so the cached database never holds on to a
                // shorter-lived context passed by the caller. The executor step wraps the
                // configured builder before build, so both sets of settings apply to the one
                // instance.
                INSTANCE = addExceptionHandler(roomAppDatabaseBuilder(context.getApplicationContext()))
                        .build();
            }
            return INSTANCE;
        }
    }

    private static RoomDatabase.Builder<RoomAppDatabase> addExceptionHandler(RoomDatabase.Builder<RoomAppDatabase> builder) {
        // One fixed pool of four threads serves both queries and transactions, so at most four
        // database tasks run at once and the rest wait in its queue; its threads come from
        // ExceptionHandlingThreadFactory.
        ExecutorService executor = Executors.newFixedThreadPool(4, new ExceptionHandlingThreadFactory(new UncaughtExceptionLogger()));
        return builder.setQueryExecutor(executor).setTransactionExecutor(executor);
    }

    private static RoomDatabase.Builder<RoomAppDatabase> roomAppDatabaseBuilder(Context applicationContext) {
        // With fallbackToDestructiveMigration and no migrations registered, Room drops and
        // recreates every table instead of failing when it cannot migrate from the stored schema
        // version, and the rows in those tables are lost.
        return Room.databaseBuilder(applicationContext,
                RoomAppDatabase.class, "room_database")
                .fallbackToDestructiveMigration()
                .addCallback(new Callback() {
                    // Runs only after Room has wiped the tables, and calls clearDRStats at that
                    // point, so the preference data is reset together with the database.
                    @Override
                    public void onDestructiveMigration(SupportSQLiteDatabase db) {
                        //clear for destroy migration
                        AppPreferenceHelper.getInstance(applicationContext).clearDRStats();
                        super.onDestructiveMigration(db);
                    }
                });
    }

    /**
     * Closes the current instance, shuts down its executor and clears the cached reference, so the
     * next getDatabase call builds a new instance.
     */
    public static void destroyInstance() {
        // Takes the same class lock as getDatabase, so a build and a teardown never overlap; the
        // null check makes a second call do nothing.
        synchronized (RoomAppDatabase.class) {
            if (INSTANCE != null) {
                // The cast below holds only because addExceptionHandler set an ExecutorService as
                // the query executor; shutdown lets queued tasks finish but accepts no new ones.
                INSTANCE.close();
                ((ExecutorService) INSTANCE.getQueryExecutor()).shutdown();
                INSTANCE = null;
            }
        }
    }
}
