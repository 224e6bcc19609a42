/*
 * Provides trackers and a few services for the tracking, location and rating areas. Most trackers
 * take AppExecutors, and some also take MemberRepository, ProfilePagingStore or an experiment
 * bucket. Several providers leave their return type to Kotlin inference, so the bound type is
 * exactly the constructed class, and renaming that class changes the binding. The location chain
 * runs LocationCaptureApi, used as LocationTrackingRepository, into LocationCaptureViewModel's map
 * entry. No provider is scoped.
 */
package com.zalvara.android.di

import app.apprating.AppRatingPresenter
import app.di.ProfilePagingStore
import app.experiment2.ExperimentResolver
import app.experiment2.ExperimentStore
import app.tracking3.CtaActionTracker
import app.tracking3.FirebaseTracker
import app.tracking3.ImageEmptyTracker
import app.tracking3.ListingMonitoringTracker
import app.tracking3.MatchesMBTracker
import app.tracking3.MyZalvaraTapTracker
import app.tracking3.ProfileMarkAsViewedTracker
import app.tracking3.ProfileViewRedesignTracker
import app.tracking3.RatingTracker
import app.tracking3.ScreenTracker
import app.tracking3.TrackerManager
import app.trackingapi.TrackingApi
import apprating.AppRatingRepository
import com.zalvara.android.data.network.zend_api.stop_page.StopPageAPI
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.feature.location_capture.data.location_capture.repository.network.LocationCaptureApi
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import androidx.lifecycle.ViewModel
import app.location.capture.LocationCaptureViewModel
import com.zalvara.android.utils.AppCoroutineDispatchers
import dao.ProfileDao
import executors.AppExecutors
import locationtracking.LocationTrackingRepository
import memberrepo.MemberRepository
import retrofit2.Retrofit
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import javax.inject.Named

/**
 * Tracking, notifications, location and app rating: the trackers without an @Inject constructor
 * that the tracking module (app.tracking2.TrackingModule) hands to TrackerManager, the captured
 * location's service and view model, the rating prompt's presenter and the stop pages' service
 * (the customer-satisfaction survey).
 */
@Module
class TrackingAreaModule {
    /**
     * The API object itself serves as the repository, so LocationCaptureApi must implement
     * LocationTrackingRepository.
     */
    @Provides
    fun provideLocationTrackingRepository(api: LocationCaptureApi): LocationTrackingRepository = api

    /**
     * The view model is built by hand from its two arguments and then keyed into the ViewModel
     * map. Each factory request for it calls this method anew.
     */
    @Provides
    @IntoMap
    @ViewModelKey(LocationCaptureViewModel::class)
    fun provideLocationCaptureViewModel(dispatchers: AppCoroutineDispatchers, repo: LocationTrackingRepository): ViewModel =
        LocationCaptureViewModel(dispatchers, repo)

    /**
     * Retrofit generates the stop-page service from its interface.
     */
    @Provides
    fun provideStopPageApi(retrofit: Retrofit): StopPageAPI = retrofit.create(StopPageAPI::class.java)

    /**
     * The return type is inferred as AppRatingPresenter, and that is the type Dagger binds.
     */
    @Provides
    fun provideAppRatingPresenter(repo: AppRatingRepository, tracker: TrackerManager) = AppRatingPresenter(repo, tracker)

    /**
     * Besides the executors and the preferences, this tracker takes the profile DAO and the
     * tracking API.
     */
    @Provides
    fun provideMarkAsViewedTracker(profileDao: ProfileDao, executors: AppExecutors, api: TrackingApi, prefs: IPreferenceHelper) =
        ProfileMarkAsViewedTracker(profileDao, executors, api, prefs)

    /**
     * Unscoped: each FirebaseTracker injection gets a new instance.
     */
    @Provides
    fun provideFirebaseTracker(executors: AppExecutors) = FirebaseTracker(executors)

    /**
     * This tracker and the three below share one shape: executors plus MemberRepository.
     */
    @Provides
    fun provideRatingTracker(executors: AppExecutors, memberRepo: MemberRepository) = RatingTracker(executors, memberRepo)

    /**
     * Same shape as RatingTracker, with the same two arguments.
     */
    @Provides
    fun provideScreenTracker(executors: AppExecutors, memberRepo: MemberRepository) = ScreenTracker(executors, memberRepo)

    /**
     * Same two arguments again; only the constructed class differs.
     */
    @Provides
    fun provideMyZalvaraTapTracker(executors: AppExecutors, memberRepo: MemberRepository) = MyZalvaraTapTracker(executors, memberRepo)

    /**
     * The last of the executors-plus-MemberRepository trackers.
     */
    @Provides
    fun provideProfileViewRedesignTracker(executors: AppExecutors, memberRepo: MemberRepository) = ProfileViewRedesignTracker(executors, memberRepo)

    /**
     * Takes ProfilePagingStore in place of MemberRepository.
     */
    @Provides
    fun provideListingMonitoringTracker(executors: AppExecutors, pageRepo: ProfilePagingStore) = ListingMonitoringTracker(executors, pageRepo)

    /** The matches tracker reports the profile card experiment (CA000324). */
    @Provides
    fun provideMatchesMBTracker(executors: AppExecutors, memberRepo: MemberRepository, @Named("profileCard") profileCard: ExperimentBucket) =
        MatchesMBTracker(executors, memberRepo, profileCard)

    /**
     * The connect and image-empty trackers report the tracking experiment whose unset bucket is O
     * (CA000324-A), which they take as "send nothing" (the connect tracker) or report as it is.
     */
    @Provides
    fun provideCtaActionTracker(executors: AppExecutors, resolver: ExperimentResolver, store: ExperimentStore) =
        CtaActionTracker(executors, resolver.getBucketCa000324A(store))

    /**
     * Resolves the bucket the same way as the CTA tracker: getBucketCa000324A reads the store each
     * time this provider runs.
     */
    @Provides
    fun provideImageEmptyTracker(executors: AppExecutors, resolver: ExperimentResolver, store: ExperimentStore) =
        ImageEmptyTracker(executors, resolver.getBucketCa000324A(store))
}
