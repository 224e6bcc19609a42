package com.zalvara.android.data.db

import android.content.Context
import app.inject.itsamatch.RvGatedProfileIconHelper
import dagger.Module
import app.di.repo.PhotoRequestDao
import app.chat.dao.ChatsPaginationIndexDao
import app.chat.dao.ChatMessageDao
import database.RelationshipDao
import com.zalvara.android.data.Dao.ErrorLabelMappingDao
import com.zalvara.android.ui.chat.meet_tab.MeetsDao
import com.zalvara.android.ui.profile.detail.data.chat.dao.ChatDataDao
import com.zalvara.android.ui.profile.detail.data.inbox.dao.InboxDataDao
import app.di.ProfileTypeDao
import phonebook.PhonebookDao
import dao.ProfileDao
import dagger.Provides
import javax.inject.Singleton

/**
 * Provides the app's Room database (the one shared [RoomAppDatabase] instance) and the DAOs read
 * from it.
 */
@Module
class RoomModule {

    @Singleton
    @Provides
    fun provideRoomDatabase(context: Context): RoomAppDatabase = RoomAppDatabase.getDatabase(context)

    @Provides
    fun provideRvGatingDao(db: RoomAppDatabase): RvGatedProfileIconHelper = db.rvGatingDao()

    @Provides
    fun providesProfileDetailDao(db: RoomAppDatabase): ProfileDao = db.profileDao()

    @Provides
    fun providesPhonebookDao(db: RoomAppDatabase): PhonebookDao = db.phonebookDao()

    @Provides
    fun providesProfileTypeDetailDao(db: RoomAppDatabase): ProfileTypeDao = db.profileTypeDao()

    @Provides
    fun providesInvitationDataDao(db: RoomAppDatabase): InboxDataDao = db.inboxDataDao()

    @Provides
    fun providesChatDataDao(db: RoomAppDatabase): ChatDataDao = db.chatDataDao()

    @Provides
    fun providesMeetsDao(db: RoomAppDatabase): MeetsDao = db.meetsDao()

    @Provides
    fun providesErrorLabelMapper(db: RoomAppDatabase): ErrorLabelMappingDao = db.errorLabels()

    @Provides
    fun providesRelationshipDao(db: RoomAppDatabase): RelationshipDao = db.relationshipDao()

    @Provides
    fun providesChatMessageDao(db: RoomAppDatabase): ChatMessageDao = db.chatMessageDao()

    @Provides
    fun providesChatsPaginationIndexDao(db: RoomAppDatabase): ChatsPaginationIndexDao = db.chatsPaginationIndexDao()

    @Provides
    fun providesPhotoStatusDao(db: RoomAppDatabase): PhotoRequestDao = db.profilePhotoDao()
}
