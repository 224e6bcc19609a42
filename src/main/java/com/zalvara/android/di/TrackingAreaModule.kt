package com.zalvara.android.di

import app.apprating.AppRatingPresenter
import app.chat.dialog.EventTracker
import app.tracking3.FirebaseTracker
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
import dagger.multibindings.IntoSet
import androidx.lifecycle.ViewModel
import app.location.capture.LocationCaptureViewModel
import com.zalvara.android.utils.AppCoroutineDispatchers
import dao.ProfileDao
import executors.AppExecutors
import locationtracking.LocationTrackingRepository
import memberrepo.MemberRepository
import retrofit2.Retrofit

/**
 * Tracking, notifications, location and app rating: the trackers TrackerManager hands events to
 * (each added to CoreModule's set of EventTrackers), the captured location's service and view model, the rating prompt's presenter and the stop
 * pages' service (the customer-satisfaction survey).
 */
@Module
class TrackingAreaModule {
    @Provides
    fun provideLocationTrackingRepository(api: LocationCaptureApi): LocationTrackingRepository = api

    @Provides
    @IntoMap
    @ViewModelKey(LocationCaptureViewModel::class)
    fun provideLocationCaptureViewModel(dispatchers: AppCoroutineDispatchers, repo: LocationTrackingRepository): ViewModel =
        LocationCaptureViewModel(dispatchers, repo)

    @Provides
    fun provideStopPageApi(retrofit: Retrofit): StopPageAPI = retrofit.create(StopPageAPI::class.java)

    @Provides
    fun provideAppRatingPresenter(repo: AppRatingRepository, tracker: TrackerManager) = AppRatingPresenter(repo, tracker)

    @Provides
    @IntoSet
    fun provideMarkAsViewedTracker(profileDao: ProfileDao, executors: AppExecutors, api: TrackingApi, prefs: IPreferenceHelper): EventTracker =
        ProfileMarkAsViewedTracker(profileDao, executors, api, prefs)

    @Provides
    @IntoSet
    fun provideFirebaseTracker(executors: AppExecutors): EventTracker = FirebaseTracker(executors)

    @Provides
    @IntoSet
    fun provideRatingTracker(executors: AppExecutors, memberRepo: MemberRepository): EventTracker = RatingTracker(executors, memberRepo)

    @Provides
    @IntoSet
    fun provideScreenTracker(executors: AppExecutors, memberRepo: MemberRepository): EventTracker = ScreenTracker(executors, memberRepo)

    @Provides
    @IntoSet
    fun provideMyZalvaraTapTracker(executors: AppExecutors, memberRepo: MemberRepository): EventTracker =
        MyZalvaraTapTracker(executors, memberRepo)

    @Provides
    @IntoSet
    fun provideProfileViewRedesignTracker(executors: AppExecutors, memberRepo: MemberRepository): EventTracker =
        ProfileViewRedesignTracker(executors, memberRepo)
}
