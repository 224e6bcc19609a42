/*
 * Wires the bulk interest onboarding screen. melbeLixViewModel receives the repository, post-login
 * API, InterestTracker and LocalBulkConnectsUsecase built by the other methods here, along with
 * PremiumMessageProvider. It is given Dispatchers.IO directly rather than an injected dispatcher,
 * and is registered in the ViewModel map under MelbeLixViewModel. None of these bindings is
 * scoped, so each view model creation builds fresh helpers.
 */
package com.zalvara.android.di

import androidx.lifecycle.ViewModel
import app.chat.block.PaginationState
import app.chat.block.ProfileViewModelContract
import app.data.profiles.InterestTracker
import app.di.ProfilePagingStore
import app.ui.profile.CacheSupport
import app.ui.transition.LocalBulkConnectsUsecase
import com.zalvara.android.data.network.soa_api.request.RequestAPI
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PremiumMessageProvider
import com.zalvara.android.model.relationship.RelationshipAutoConnectMachine
import com.zalvara.android.model.relationship.RelationshipStateMachine
import com.zalvara.android.repo.onboarding.IOnboardingPostLoginApi
import com.zalvara.android.repo.onboarding.OnboardingPostLoginApi
import com.zalvara.android.ui.bulk_interest.OnBoardingKibanaTracking
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowRealtimeTracker
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import kotlinx.coroutines.Dispatchers
import melbelix.MelbeLixRepo
import melbelix.MelbeLixRepository
import profilerepo.ProfileContactUseCase
import relationship.RelationshipRepository
import valtevia.MelbeLixViewModel

/**
 * The bulk interest onboarding's bindings: its view model with the listing's paged ids, the
 * repository that sends the connects, the post-login onboarding note, the interest trackers and
 * the local connects applied for a premium member.
 */
@Module
object BulkInterestModule {

    /**
     * MelbeLixRepo gets the shared ProfilePagingStore next to the contact use case, preferences
     * and RequestAPI, which is how the repository reaches the listing's paged ids.
     */
    @Provides
    fun provideMelbeLixRepository(
        profiles: ProfileContactUseCase, prefs: IPreferenceHelper, requestApi: RequestAPI, pageRepo: ProfilePagingStore
    ): MelbeLixRepository = MelbeLixRepo(profiles, prefs, requestApi, pageRepo)

    /**
     * Lets the view model depend on IOnboardingPostLoginApi while the concrete
     * OnboardingPostLoginApi is what gets injected.
     */
    @Provides
    fun provideOnboardingPostLoginApi(api: OnboardingPostLoginApi): IOnboardingPostLoginApi = api

    /**
     * InterestTracker takes both the batch and the realtime Snowplow trackers, and the concrete
     * AppPreferenceHelper rather than IPreferenceHelper.
     */
    @Provides
    fun provideInterestTracker(
        batch: SnowPlowBatchTracker, realtime: SnowPlowRealtimeTracker, prefs: AppPreferenceHelper
    ): InterestTracker = InterestTracker(batch, realtime, prefs)

    /**
     * Combines the auto-connect and relationship state machines with the profile and relationship
     * stores to apply connects locally.
     */
    @Provides
    fun provideLocalBulkConnectsUsecase(
        autoConnect: RelationshipAutoConnectMachine, stateMachine: RelationshipStateMachine,
        profiles: ProfileViewModelContract, relationships: RelationshipRepository
    ): LocalBulkConnectsUsecase = LocalBulkConnectsUsecase(autoConnect, stateMachine, profiles, relationships)

    /**
     * Arguments are passed by position, so their order must match MelbeLixViewModel's constructor.
     * Dispatchers.IO sits fifth, between repo and postLoginApi.
     */
    @Provides
    @IntoMap
    @ViewModelKey(MelbeLixViewModel::class)
    fun melbeLixViewModel(
        logic: CacheSupport, pagination: PaginationState, prefs: IPreferenceHelper, repo: MelbeLixRepository,
        postLoginApi: IOnboardingPostLoginApi, interestTracker: InterestTracker,
        trueViewTracking: com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking,
        kibana: OnBoardingKibanaTracking, messages: PremiumMessageProvider, bulkConnects: LocalBulkConnectsUsecase
    ): ViewModel = MelbeLixViewModel(
        logic, pagination, prefs, repo, Dispatchers.IO, postLoginApi, interestTracker, trueViewTracking, kibana, messages, bulkConnects
    )
}
