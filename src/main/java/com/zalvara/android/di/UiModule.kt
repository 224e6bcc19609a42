package com.zalvara.android.di

import android.os.Handler
import android.os.Looper
import app.chat.dialog.EventJourney
import dagger.Module
import dagger.Provides

/** What views and their helpers share: the main-thread handler and a starting event journey. */
@Module
class UiModule {

    /** Posts to the main thread, where queued connect actions and timers touch views. */
    @Provides
    fun provideMainHandler(): Handler = Handler(Looper.getMainLooper())

    /**
     * A blank journey for a view that has not been told where it was opened from yet; its screen
     * replaces it with the real one (putEventJourney / initEventJourney).
     */
    @Provides
    fun provideEventJourney(): EventJourney = EventJourney()
}
