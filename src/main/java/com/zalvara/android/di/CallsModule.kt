package com.zalvara.android.di

import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.ZalvaraMeetManager
import dagger.Binds
import dagger.Module

/** The calls area's bindings. */
@Module
abstract class CallsModule {

    @Binds
    abstract fun bindMeetManager(manager: ZalvaraMeetManager): IZalvaraMeetManager
}
