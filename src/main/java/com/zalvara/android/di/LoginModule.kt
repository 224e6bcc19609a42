/*
 * Supplies the login flow's objects: a Retrofit-created login API, a use case and a logic object
 * built over LoginRepository, a Google sign-in helper made from the Context, and two tracker
 * bindings. No provider is scoped, so every injection builds a fresh object.
 */
package com.zalvara.android.di

import android.content.Context
import app.di.achievement.AchievementTracker
import app.di.achievement.AchievementTrackerFactory
import app.di.achievement.GoogleSignInHelper
import app.di.achievement.LoginUseCase
import app.di.achievement.RenvaNiaFactory
import app.tracking.FalconTrackingService
import app.tracking.TrackingService
import app.tracking3.SnowplowTracker
import com.zalvara.android.model.daily_recommendation.DRRepo
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import dagger.Module
import dagger.Provides
import email.settings.dialog.EmailValidator
import login.LoginApi
import login.LoginLogic
import login.LoginLogicImpl
import login.LoginRepository
import retrofit2.Retrofit
import so.ErrorMessages
import so.MobileNoValidator

/** The welcome and login screens' parts: the login service, its use case and logic, Google sign-in, their trackers. */
@Module
class LoginModule {

    /**
     * Retrofit generates the LoginApi implementation at runtime from the interface.
     */
    @Provides
    fun provideLoginApi(retrofit: Retrofit): LoginApi = retrofit.create(LoginApi::class.java)

    /**
     * The use case pairs the login repository with the daily recommendation repository DRRepo.
     */
    @Provides
    fun provideLoginUseCase(repository: LoginRepository, drRepo: DRRepo): LoginUseCase = RenvaNiaFactory.newInstance(repository, drRepo)

    /**
     * Each argument is passed, in the same order, to LoginLogicImpl's constructor.
     */
    @Provides
    fun provideLoginLogic(
        repository: LoginRepository, emailValidator: EmailValidator, mobileNoValidator: MobileNoValidator, inputs: ErrorMessages
    ): LoginLogic = LoginLogicImpl(repository, emailValidator, mobileNoValidator, inputs)

    /**
     * Dagger resolves the Context from the component's graph.
     */
    @Provides
    fun provideGoogleSignInHelper(context: Context): GoogleSignInHelper = AchievementTrackerFactory.newInstance(context)

    /**
     * Wraps SnowPlowKafkaTracker in an AchievementTracker to satisfy SnowplowTracker injections.
     */
    @Provides
    fun provideSnowplowTracker(tracker: SnowPlowKafkaTracker): SnowplowTracker = AchievementTracker(tracker)

    @Provides
    fun provideTrackingService(service: FalconTrackingService): TrackingService = service
}
