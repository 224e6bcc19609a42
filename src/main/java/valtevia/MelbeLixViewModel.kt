/*
 * Turns paged profile-id results and screen actions into MelbeLixViewState values posted on one
 * MediatorLiveData. observeState must be called first. It initialises the pager and attaches the
 * pager's LiveData, so each later resource goes through onResourceChanged, which updates the
 * pagination checker and then publishes ProfilesLoaded or Empty. handleAction routes each action
 * to tracking, paging, refresh, connect flows or exit, with background work on the injected
 * dispatcher and publishing launched on Dispatchers.Main. Two id sets keep connect and bulk-view
 * tracking to at most one event per profile for the ViewModel's lifetime.
 */
package valtevia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melvozo.helpers.arch.Status
import app.data.profiles.InterestTracker
import app.chat.block.PaginationState
import app.chat.dialog.EventJourney
import app.ui.transition.LocalBulkConnectsUsecase
import melbelix.AvatarStats
import melbelix.MelbeLixRepository
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PremiumMessageProvider
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.data.preference.isMemberPremium
import com.zalvara.android.data.retrofitwrapper.Resource
import app.ui.profile.CacheSupport as ProfilePagerLogic
import com.zalvara.android.repo.onboarding.IOnboardingPostLoginApi
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.bulk_interest.OnBoardingKibanaTracking
import com.zalvara.android.ui.on_boarding.OnBoardingTrackingEvent
import com.zalvara.android.ui.on_boarding.OnboardingRepo
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Drives the bulk interest screen by turning paging results and user actions into
 * MelbeLixViewState values on a single MediatorLiveData.
 */
class MelbeLixViewModel(
    private val profilePagerLogic: ProfilePagerLogic,
    private val profilePageLoadChecker: PaginationState,
    private val preferenceHelper: IPreferenceHelper,
    private val melbeLixRepo: MelbeLixRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val onBoardingPostLoginApi: IOnboardingPostLoginApi,
    private val onBoardingInterestTracking: InterestTracker,
    private val trueViewTracking: TrueViewTracking,
    private val onBoardingKibanaTracking: OnBoardingKibanaTracking,
    private val premiumMessageProvider: PremiumMessageProvider,
    private val bulkConnectPremiumUsecase: LocalBulkConnectsUsecase
) : ViewModel() {

    /**
     * Set only through setTrackingContext. While it is null, the tracking methods still record ids
     * but send nothing, so those profiles stay untracked even after a journey is set.
     */
    private var trackingContext: EventJourney? = null

    /**
     * Single stream returned by observeState. Every write uses postValue, so values reach
     * observers on the main thread, and several quick posts can collapse into only the last one.
     */
    private val viewState = MediatorLiveData<MelbeLixViewState>()
    /**
     * Ids already passed to trackConnect; the set is never cleared.
     */
    private val connectSentIds = mutableSetOf<String>()
    /**
     * Ids already passed to trackBulkView; the set is never cleared.
     */
    private val bulkViewedIds = mutableSetOf<String>()

    /**
     * Evaluated on each read through the getter, so it returns whatever LiveData the pager exposes
     * at that moment.
     */
    private val profileIdsLiveData: LiveData<Resource<PaginatedList<String>>>
        get() = profilePagerLogic.getProfileIdsForSpecifiedType()

    fun observeState(): LiveData<MelbeLixViewState> {

        // The pager is initialised for the bulk_interest type before its LiveData is read, so the
        // attached source delivers that type's ids.
        profilePagerLogic.init(getProfileTypeConstant())

        viewState.addSource(profileIdsLiveData) {
            onResourceChanged(
                this,
                viewState,
                it
            )
        }
        return viewState
    }

    /**
     * One branch per action, though some share a handler: BackPressed, CloseClicked and
     * ExitRequested all end in publishExitState.
     */
    fun handleAction(actions: MelbeLixAction) {
        when (actions) {
            MelbeLixAction.Refresh -> refresh()
            is MelbeLixAction.ScrollPositionChanged -> handlePageChange(actions.position)
            is MelbeLixAction.ConnectAll -> handleConnectAll(actions.profileId)
            MelbeLixAction.BackPressed,
            MelbeLixAction.CloseClicked -> publishExitState()
            is MelbeLixAction.ConnectProfile -> {
                // The id is stored in the repository and reported to interest tracking as a
                // one-element list; trackConnect then sends true-view tracking with deduplication.
                melbeLixRepo.addProfileId(actions.profileId)
                onBoardingInterestTracking.track(
                    OnBoardingTrackingEvent.resurface_new_intsent,
                    getSourceName(), listOf(actions.profileId)
                )
                trackConnect(actions.profileId)
            }
            // Unlike Close or Back, Skip sends two skip tracking events before posting Exit.
            MelbeLixAction.SkipClicked -> handleUserExitAction()
            is MelbeLixAction.ProfileViewed -> trackBulkView(actions.profileId)
            MelbeLixAction.ScrollToTopClicked -> {
                onBoardingKibanaTracking.trackEvent(OnBoardingKibanaTracking.Events.to_top_pressed.name)
            }
            MelbeLixAction.ConfirmationClosed -> {
                onBoardingKibanaTracking.trackEvent(OnBoardingKibanaTracking.Events.confirmation_layer_closed.name)
            }
            MelbeLixAction.ConfirmationCancelled -> {
                onBoardingKibanaTracking.trackEvent(OnBoardingKibanaTracking.Events.confirmation_layer_cancelled.name)
            }
            MelbeLixAction.ConnectIntent -> handleConnectIntent()
            MelbeLixAction.ExitRequested -> publishExitState()
        }
    }

    /**
     * Only the journey is stored. Passing null stops true-view tracking until a non-null journey
     * is set again.
     */
    fun setTrackingContext(
        mTriggerType: OnboardingRepo.TriggerType,
        eventJourney: EventJourney?
    ) {
        this.trackingContext = eventJourney
    }

    // each profile is tracked only once
    private fun trackConnect(profileId: String) {
        // Example: connecting "p1" twice sends one "connect" event, because the second call finds
        // "p1" already in the set.
        if (!connectSentIds.contains(profileId)) {
            connectSentIds += profileId
            // The id is added before the null check, so a call made without a journey still marks
            // the profile as handled.
            val eventJourney = trackingContext ?: return
            trueViewTracking.track(eventJourney, "connect", profileId)
        }
    }

    // each profile is tracked only once
    private fun trackBulkView(profileId: String) {
        if (!bulkViewedIds.contains(profileId)) {
            bulkViewedIds += profileId
            val eventJourney = trackingContext ?: return
            trueViewTracking.track(eventJourney, "bulk_view", profileId)
        }
    }

    /**
     * The checker is updated before publishing so that publishPageState reads totals and
     * hasMoreItems from this resource.
     */
    private fun onResourceChanged(
        viewModel: MelbeLixViewModel,
        liveData: MediatorLiveData<MelbeLixViewState>,
        it: Resource<PaginatedList<String>>
    ) {
        viewModel.profilePageLoadChecker.updateFromResource(it)
        viewModel.publishPageState(liveData, it)
    }

    /**
     * The scroll position arrives as the visible count. LoadingMore is posted only when the
     * checker decides another page should be requested.
     */
    private fun handlePageChange(visibleCount: Int) {
        profilePageLoadChecker.setVisibleCount(visibleCount)
        if (profilePageLoadChecker.shouldLoadMore()) {
            profilePagerLogic.loadMoreProfilesOfType()
            viewState.postValue(MelbeLixViewState.LoadingMore)
        }
    }

    private fun refresh() {
        // Refreshing is posted first. The refreshed ids arrive later through the source attached
        // in observeState, not from this method.
        viewState.postValue(MelbeLixViewState.Refreshing)
        profilePagerLogic.refresh()
        // The post-login update runs on the injected dispatcher, while the two tracking calls
        // below run on the caller's thread without waiting for it.
        viewModelScope.launch(coroutineDispatcher) {
            onBoardingPostLoginApi.updateOnboardingShownPostLogin(
                preferenceHelper.getMemberLogin()
            )
        }
        onBoardingInterestTracking.track(
            OnBoardingTrackingEvent.resurface_new,
            getSourceName(), emptyList()
        )
        onBoardingKibanaTracking.trackEvent(OnBoardingKibanaTracking.Events.viewed.name)
    }

    private fun handleConnectIntent() {
        // Premium members get a confirmation built from the connect message and avatar stats, both
        // loaded off the main thread. Other members get PremiumRequired and nothing is loaded.
        if (preferenceHelper.isMemberPremium()) {
            viewModelScope.launch(coroutineDispatcher) {
                val message = premiumMessageProvider.provideConnectMessage()
                val avatarStats = melbeLixRepo.getAvatarUrlsForAllProfiles()
                // This nested launch is also tied to viewModelScope, so it is dropped if the scope
                // is cancelled first.
                viewModelScope.launch(Dispatchers.Main) {
                    viewState.postValue(MelbeLixViewState.ConnectConfirmation(avatarStats,message))
                }
            }
        } else {
            viewState.postValue(MelbeLixViewState.PremiumRequired)
        }
    }

    private fun handleUserExitAction() {
        // Exit is posted only after both tracking calls return, and all three steps run in this
        // coroutine.
        viewModelScope.launch(coroutineDispatcher) {
            onBoardingInterestTracking.track(
                OnBoardingTrackingEvent.resurface_new_skipped,
                getSourceName(), emptyList()
            )
            onBoardingKibanaTracking.trackEvent(OnBoardingKibanaTracking.Events.skipped.name)
            publishExitState()
        }
    }

    private fun handleConnectAll(profileId: String) {
        viewModelScope.launch(coroutineDispatcher) {

            // Connects are sent before the premium check, so both member types go through
            // sendAllConnects. Non-premium then gets EvriNor with avatar stats, and premium gets
            // applyConnects and then PremiumConnected.
            melbeLixRepo.sendAllConnects(profileId)
            onBoardingKibanaTracking.trackEvent(OnBoardingKibanaTracking.Events.connect_pressed.name)
            if (!preferenceHelper.isMemberPremium()) {
                val avatarStats = melbeLixRepo.getAvatarUrlsForAllProfiles()
                publishEvriNor(avatarStats)
            } else {
                bulkConnectPremiumUsecase.applyConnects()
                publishPremiumConnectedState()
            }
        }
    }

    private fun publishPageState(
        liveData: MediatorLiveData<MelbeLixViewState>,
        it: Resource<PaginatedList<String>>
    ) {
        // Only SUCCESS publishes. Other statuses leave the last state on screen, even though
        // onResourceChanged has already updated the checker from them.
        when (it.status) {
            Status.SUCCESS -> {
                // A null page or null list posts nothing, so the previous state stays.
                val paginatedData = it.data ?: return
                val data = paginatedData.data ?: return
                // Example: a total of 0 with [] posts Empty, while a total of 20 with [] posts
                // ProfilesLoaded with an empty list and total 20.
                if (profilePageLoadChecker.getTotalItems() == 0 && data.isEmpty()) {
                    liveData.postValue(MelbeLixViewState.Empty)
                } else {
                    liveData.postValue(
                        MelbeLixViewState.ProfilesLoaded(
                            data,
                            profilePageLoadChecker.hasMoreItems(),
                            profilePageLoadChecker.getTotalItems()
                        )
                    )
                }
            }

            else -> {
                // other statuses are ignored
            }
        }
    }

    private fun getProfileTypeConstant(): ProfileTypeConstants {
        return ProfileTypeConstants.bulk_interest
    }

    /**
     * The same string is used as the interest-tracking source and, through getTrackingSource, as
     * the EvriNor source.
     */
    private fun getSourceName(): String {
        return "resurface_new"
    }

    /**
     * Called from a background coroutine in handleConnectAll; the Main launch moves the post onto
     * the main dispatcher.
     */
    private fun publishEvriNor(avatarStats: AvatarStats) {
        viewModelScope.launch(Dispatchers.Main) {
            viewState.postValue(
                MelbeLixViewState.EvriNor(
                    avatarStats,
                    getTrackingSource()
                )
            )
        }
    }

    private fun getTrackingSource(): String {
        return getSourceName()
    }

    /**
     * Reached only from the premium branch of handleConnectAll, after applyConnects returns.
     */
    private fun publishPremiumConnectedState() {
        viewModelScope.launch(Dispatchers.Main) {
            viewState.postValue(MelbeLixViewState.PremiumConnected)
        }
    }


    /**
     * Reached directly from handleAction on the caller's thread and from handleUserExitAction's
     * background coroutine. Both paths post Exit from a Main launch.
     */
    private fun publishExitState() {
        viewModelScope.launch(Dispatchers.Main) {
            viewState.postValue(MelbeLixViewState.Exit)
        }
    }

}
