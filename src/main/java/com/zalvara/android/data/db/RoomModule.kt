/*
 * Lets Dagger build the Room database once and hand out each DAO from it. The database provider is
 * the only scoped one, so every DAO provider below receives that same database and asks it for the
 * DAO whenever the DAO is injected. The Context it needs must be bound elsewhere in the component.
 */
package com.zalvara.android.data.db

import android.content.Context
import app.chat.dao.ChatMessageDao
import app.chat.dao.ChatsPaginationIndexDao
import app.data.bravoza.BravoZaDao
import app.data.pushdao.PushNotificationDao
import app.di.ProfileTypeDao
import app.di.repo.PhotoRequestDao
import app.inject.itsamatch.RvGatedProfileIconHelper
import chatprofile.ChatProfileDao
import com.zalvara.android.data.Dao.ErrorLabelMappingDao
import com.zalvara.android.data.Dao.notification.NotificationDao
import com.zalvara.android.ui.chat.meet_tab.MeetsDao
import com.zalvara.android.ui.profile.detail.data.chat.dao.ChatDataDao
import com.zalvara.android.ui.profile.detail.data.inbox.dao.InboxDataDao
import dagger.Module
import dagger.Provides
import dao.ProfileDao
import database.RelationshipDao
import phonebook.PhonebookDao
import javax.inject.Singleton

/**
 * Provides the app's Room database (the one shared [RoomAppDatabase] instance) and the DAOs read
 * from it.
 */
@Module
class RoomModule {

    /**
     * Singleton scope makes the component call getDatabase once and reuse the result for every DAO
     * provider in this module.
     */
    @Singleton
    @Provides
    fun provideRoomDatabase(context: Context): RoomAppDatabase = RoomAppDatabase.getDatabase(context)

    /**
     * The type injected here is RvGatedProfileIconHelper, built by the database's rvGatingDao, so
     * injections ask for that type rather than a DAO name.
     */
    @Provides
    fun provideRvGatingDao(db: RoomAppDatabase): RvGatedProfileIconHelper = db.rvGatingDao()

    @Provides
    fun providesErrorLabelMapper(db: RoomAppDatabase): ErrorLabelMappingDao = db.errorLabels()

    @Provides
    fun providesInvitationDataDao(db: RoomAppDatabase): InboxDataDao = db.inboxDataDao()

    @Provides
    fun providesMeetsDao(db: RoomAppDatabase): MeetsDao = db.meetsDao()

    /**
     * NotificationDao is served by the database's eoiNotificationDao accessor; it declares no
     * queries.
     */
    @Provides
    fun providesNotificationDao(db: RoomAppDatabase): NotificationDao = db.eoiNotificationDao()

    @Provides
    fun providesPhonebookDao(db: RoomAppDatabase): PhonebookDao = db.phonebookDao()

    @Provides
    fun providesPhotoStatusDao(db: RoomAppDatabase): PhotoRequestDao = db.profilePhotoDao()

    @Provides
    fun providesProfileDetailDao(db: RoomAppDatabase): ProfileDao = db.profileDao()

    @Provides
    fun providesProfileTypeDetailDao(db: RoomAppDatabase): ProfileTypeDao = db.profileTypeDao()

    @Provides
    fun providesRelationshipDao(db: RoomAppDatabase): RelationshipDao = db.relationshipDao()

    @Provides
    fun providesBravoZaDao(db: RoomAppDatabase): BravoZaDao = db.bravoZaDao()

    @Provides
    fun providesPushNotificationDao(db: RoomAppDatabase): PushNotificationDao = db.pushNotificationDao()

    @Provides
    fun providesChatDataDao(db: RoomAppDatabase): ChatDataDao = db.chatDataDao()

    @Provides
    fun providesChatProfileDao(db: RoomAppDatabase): ChatProfileDao = db.chatProfileDao()

    @Provides
    fun providesChatMessageDao(db: RoomAppDatabase): ChatMessageDao = db.chatMessageDao()

    /**
     * Unscoped like every DAO provider here: each injection makes a new call to
     * chatsPaginationIndexDao on the shared database.
     */
    @Provides
    fun providesChatsPaginationIndexDao(db: RoomAppDatabase): ChatsPaginationIndexDao = db.chatsPaginationIndexDao()
}
