package com.zalvara.android.data.db

import android.content.Context
import app.inject.itsamatch.RvGatedProfileIconHelper
import dagger.Module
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
}
