package com.zalvara.android.di

import app.ui.profile.CacheSupport
import app.ui.profile.CachedMatchesLogic
import dagger.Binds
import dagger.Module
import matcheslogic.MatchesLogic

/** The listing logic the matches list and the profile pager page through (one per screen). */
@Module
interface MatchesModule {

    @Binds
    fun bindCacheSupport(logic: CachedMatchesLogic): CacheSupport

    @Binds
    fun bindMatchesLogic(logic: CachedMatchesLogic): MatchesLogic
}
