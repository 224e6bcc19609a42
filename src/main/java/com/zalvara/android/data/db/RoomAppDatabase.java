package com.zalvara.android.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.chat.dao.ChatMessageDao;
import app.chat.dao.ChatsPaginationIndexDao;
import app.data.bravoza.BravoZaDao;
import app.data.pushdao.PushNotificationDao;
import app.di.ProfileTypeDao;
import app.di.repo.PhotoRequestDao;
import app.inject.itsamatch.RvGatedProfileIconHelper;
import app.matches.profilecard.ExceptionHandlingThreadFactory;
import app.matches.profilecard.UncaughtExceptionLogger;

import com.zalvara.android.data.Dao.ErrorLabelMappingDao;
import com.zalvara.android.data.Dao.notification.NotificationDao;
import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.chat.meet_tab.MeetsDao;
import com.zalvara.android.ui.profile.detail.data.chat.dao.ChatDataDao;
import com.zalvara.android.ui.profile.detail.data.inbox.dao.InboxDataDao;

import chatprofile.ChatProfileDao;

import phonebook.PhonebookDao;

import dao.ProfileDao;
import database.RelationshipDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Room database exposing every DAO below. getDatabase keeps one shared instance per process.
 */
public abstract class RoomAppDatabase extends RoomDatabase {

    public abstract ErrorLabelMappingDao errorLabels();

    public abstract BravoZaDao bravoZaDao();

    public abstract ProfileDao profileDao();

    public abstract ProfileTypeDao profileTypeDao();

    public abstract PhotoRequestDao profilePhotoDao();

    public abstract RelationshipDao relationshipDao();

    public abstract MeetsDao meetsDao();

    public abstract NotificationDao eoiNotificationDao();

    public abstract InboxDataDao inboxDataDao();

    public abstract ChatDataDao chatDataDao();

    public abstract PushNotificationDao pushNotificationDao();

    public abstract ChatProfileDao chatProfileDao();

    public abstract ChatMessageDao chatMessageDao();

    public abstract ChatsPaginationIndexDao chatsPaginationIndexDao();

    public abstract PhonebookDao phonebookDao();

    public abstract RvGatedProfileIconHelper rvGatingDao();

    private static RoomAppDatabase INSTANCE;

    /**
     * Builds the database lazily. The field is read once into a local so the null check and the
     * return see the same value. The lock and second check stop two threads that both saw null
     * from building two databases.
     */
    public static RoomAppDatabase getDatabase(final Context context) {
        RoomAppDatabase database = INSTANCE;
        if (database != null)
            return database;
        synchronized (RoomAppDatabase.class) {
            if (INSTANCE == null) {
                // Uses the application context because the database outlives any caller that
                // passes a shorter-lived context.
                INSTANCE = addExceptionHandler(roomAppDatabaseBuilder(context.getApplicationContext()))
                        .build();
            }
            return INSTANCE;
        }
    }

    /**
     * Query and transaction work share one pool of 4 threads. Uncaught exceptions on those threads
     * are sent to UncaughtExceptionLogger.
     */
    private static RoomDatabase.Builder<RoomAppDatabase> addExceptionHandler(RoomDatabase.Builder<RoomAppDatabase> builder) {
        ExecutorService executor = Executors.newFixedThreadPool(4, new ExceptionHandlingThreadFactory(new UncaughtExceptionLogger()));
        return builder.setQueryExecutor(executor).setTransactionExecutor(executor);
    }

    private static RoomDatabase.Builder<RoomAppDatabase> roomAppDatabaseBuilder(Context applicationContext) {
        // With no migration for a schema version change, Room drops and recreates the tables, and
        // every stored row is lost.
        return Room.databaseBuilder(applicationContext,
                RoomAppDatabase.class, "room_database")
                .fallbackToDestructiveMigration()
                .addCallback(new Callback() {
                    // Runs after Room has wiped the tables. clearDRStats is called before the
                    // superclass callback.
                    @Override
                    public void onDestructiveMigration(SupportSQLiteDatabase db) {
                        //clear for destroy migration
                        AppPreferenceHelper.getInstance(applicationContext).clearDRStats();
                        super.onDestructiveMigration(db);
                    }
                });
    }

    /**
     * Clears only the cached reference, so the next getDatabase call builds a new instance.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }
}
