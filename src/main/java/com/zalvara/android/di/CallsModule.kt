package com.zalvara.android.di

import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.IZalvaraMeetRepo
import com.zalvara.android.ui.chat.meet.ZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.repo.ZalvaraMeetRepo
import dagger.Binds
import dagger.Module

/** The calls area's bindings. */
@Module
abstract class CallsModule {

    @Binds
    abstract fun bindMeetManager(manager: ZalvaraMeetManager): IZalvaraMeetManager

    @Binds
    abstract fun bindMeetRepo(repo: ZalvaraMeetRepo): IZalvaraMeetRepo
}
