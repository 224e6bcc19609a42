/*
 * Hosts the daily recommendations screen: it watches the view model's DRStates and either shows a
 * child pager of profiles or swaps a placeholder scene in for the empty and viewed-all states.
 * onCreate injects dependencies, starts a repository refresh on a background thread and
 * unschedules the worker. onViewCreated hides the pager, starts observing, and forces the next
 * profile state to render. handleState reads and updates the shared fields currentState,
 * forceRender, pageChanged, scene and stateRenderer. Timing events for direct launches are sent
 * from the creation path and from the first state that is not Loading.
 */
package com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.transition.Scene
import com.zalvara.android.model.daily_recommendation.DRRepo
import com.zalvara.android.model.daily_recommendation.DRStates
import com.zalvara.android.model.daily_recommendation.DRWorkScheduler
import com.zalvara.android.model.daily_recommendation.RenvaNiaViewModel
import com.zalvara.android.repo.counts.CountLocalProvider
import com.zalvara.android.repo.counts.CountValue
import com.zalvara.android.tracking.LaunchType
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.main.MatchesTabPositionUseCase
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.pager.BaseDRPagerFragment2
import com.zalvara.android.ui.profile.pager.message.DRProfileDetailFragment2
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.tabshelper.TabsAndBottomHelperSingleton
import com.zalvara.android.utils.tracking.FirebaseTracking
import databinding.FragDrBinding
import app.chat.di.Injector
import executors.AppExecutors
import javax.inject.Inject
import app.chat.dialog.DeviceIdentityHolder
import launch.LaunchTypeHolder
import app.tracking3.TrackerManager
import views.DRStateView
import views.NoRecommendationView
import views.NoRecommendationWithSearchView
import views.ViewedAllNowView
import views.ViewedAllView

/**
 * Acts as the pager's last-page listener. onAttachFragment registers it with each
 * DRRedesignPagerFragment child.
 */
open class DRRedesignFragment : BaseFragment(), DRRedesignPagerFragment.SwipedLastPageListener {

    companion object

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var drRepo: DRRepo
    lateinit var binding: FragDrBinding
    @Inject
    lateinit var appExecutors: AppExecutors
    @Inject
    lateinit var profileListCountRepo: CountLocalProvider
    @Inject
    lateinit var matchesTabPositionUseCase: MatchesTabPositionUseCase

    /**
     * Lazy because viewModelFactory is only injected in onCreate, so reading this earlier would
     * fail on the uninitialized lateinit.
     */
    val viewModel: RenvaNiaViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(RenvaNiaViewModel::class.java)
    }

    private val stateObserver = Observer<DRStates> {
        handleState(it)
    }
    /**
     * Set on every onViewCreated, so the first ShowProfiles after a new view re-creates the pager
     * even when it equals currentState.
     */
    private var forceRender = false
    var currentState: DRStates? = null
    private var refreshed = false
    private var loadedTracked = false
    @Inject
    lateinit var trackerManager: TrackerManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.injector.inject(this)
        // Runs on every fragment creation, off the main thread, so the repository does not block
        // inflation.
        AsyncTask.execute { drRepo.refresh() }
        DRWorkScheduler.deScheduleDRWorker()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragDrBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * AppConstants holds the flag outside this instance. Once a ViewedAll or
     * NoRecommendationWithSearch state opens the panel, later fragments skip it.
     */
    private fun launchPanelIfFirstTime() {
        if (AppConstants.RECOMMENDATION_IS_FIRST_TIME) {
            openMyMatchesPanel()
            AppConstants.RECOMMENDATION_IS_FIRST_TIME = false
        }
    }

    private var scene: Scene? = null
    private var stateRenderer: DRStateView? = null

    override fun onDestroyView() {
        clearSceneState()
        super.onDestroyView()
    }

    /**
     * Both references may already be null. Exiting the scene before nulling it lets the
     * placeholder be given a new scene.
     */
    private fun clearSceneState() {
        scene?.exit()
        stateRenderer?.clear()
        scene = null
        stateRenderer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays hidden until a ShowProfiles state makes it visible.
        binding.pagerContainer.visibility = GONE
        viewModel.state.observe(viewLifecycleOwner, stateObserver)
        forceRender = true
        trackDrCreated()

    }

    private fun isDirectLaunch() = LaunchTypeHolder.launchType == LaunchType.DIRECT

    /**
     * Only Loading shows the loading view, and every other state, including null, hides it.
     * Tracking runs before the branch, so Loading states still count toward the refresh flag.
     */
    private fun handleState(it: DRStates?) {
        binding.loadingView.visibility = if (it is DRStates.Loading) VISIBLE else GONE
        trackDrLoaded(it)
        when (it) {
            is DRStates.ShowProfiles -> {
                // Re-render only when the shown profiles changed or a fresh render is forced
                if (currentState == null || currentState !is DRStates.ShowProfiles || it != currentState || forceRender) {
                    binding.pagerContainer.visibility = VISIBLE
                    showProfiles(it.ids, it.currentPosition)
                    updateProfileCount(viewModel.getValueForTab())
                    // If the pager starts at position 3, this is false, so the first page callback
                    // does not mark index 2 as skipped. Starting at 0 gives true, but that
                    // callback's previous index of -1 is ignored anyway.
                    pageChanged = it.currentPosition == 0
                    forceRender = false
                }
                // Updated even when nothing re-renders, so later comparisons use the latest
                // positions.
                currentState = it
            }
            // Only this branch and NoRecommendationWithSearch can open the matches panel on first
            // use.
            DRStates.ViewedAll -> {
                launchPanelIfFirstTime()
                clearSceneState()
                showViewedAll()
                currentState = it
                TabsAndBottomHelperSingleton.getInstance().setLastProfileVisitedActnBtnVisible(false)
            }
            is DRStates.NoRecommendation -> {
                clearSceneState()
                showNoRecommendation(it.timeLeft)
                currentState = it
                TabsAndBottomHelperSingleton.getInstance().setLastProfileVisitedActnBtnVisible(false)
            }
            DRStates.ViewedAllNow -> {
                clearSceneState()
                showViewedAllNow()
                currentState = it
                TabsAndBottomHelperSingleton.getInstance().setLastProfileVisitedActnBtnVisible(false)
            }
            is DRStates.NoRecommendationWithSearch -> {
                launchPanelIfFirstTime()
                clearSceneState()
                showNoRecommendationWithSearch(it.timeLeft)
                currentState = it
                TabsAndBottomHelperSingleton.getInstance().setLastProfileVisitedActnBtnVisible(false)
            }
            else -> {}
        }
    }

    /**
     * The duration is counted from the app launch time held by DeviceIdentityHolder. Nothing is
     * sent unless the app was launched directly.
     */
    private fun trackDrCreated() {
        if (!isDirectLaunch()) return
        trackerManager.dispatch(
                mapOf(
                        "event_type" to TrackableEvent.app_launch_to_destination,
                        "name" to "DRCreated",
                        "duration" to System.currentTimeMillis() - DeviceIdentityHolder.appLaunchTime,
                        "cache" to true
                )
        )
    }

    /**
     * refreshed records whether any Loading state arrived before the first real state. For
     * example, Loading then ShowProfiles sends refresh=true. loadedTracked limits DRLoaded to one
     * dispatch per fragment instance.
     */
    private fun trackDrLoaded(it: DRStates?) {
        if (it == DRStates.Loading) {
            refreshed = true
        }
        if (it == null || it is DRStates.Loading) return
        if (loadedTracked || !isDirectLaunch()) return
        loadedTracked = true
        trackerManager.dispatch(
                mapOf(
                        "event_type" to TrackableEvent.app_launch_to_destination,
                        "name" to "DRLoaded",
                        "duration" to (System.currentTimeMillis() - DeviceIdentityHolder.appLaunchTime),
                        "refresh" to refreshed,
                        "cache" to true
                )
        )
    }

    private fun openMyMatchesPanel() {
        // Sent over LocalBroadcastManager, so only receivers registered in this process for
        // "launch_panel" get it. The extra carries the ordinal of MY_MATCHES.
        val intent = Intent("launch_panel")
        intent.putExtra("tab", AppConstants.PANEL_ITEMS.MY_MATCHES.ordinal)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    val viewedAllView: ViewedAllView by lazy {
        ViewedAllView(requireContext(), layoutInflater, viewModel, matchesTabPositionUseCase)
    }

    /**
     * A new view is built on every call. It is stored in stateRenderer so that clearSceneState can
     * clear it when the state changes.
     */
    private fun showNoRecommendation(timeLeft: Long) {
        val view = NoRecommendationView(requireContext(), resources, layoutInflater, viewModel, matchesTabPositionUseCase)

        view.let {
            it.initialize()
            it.setTimeLeft(timeLeft)
            it.onMarkViewed = {
                viewModel.markNoDRViewed()
            }
            it.show()
            stateRenderer = it
            transitionToView(it.rootView)
        }
    }

    private fun showNoRecommendationWithSearch(timeLeft: Long) {
        val view = NoRecommendationWithSearchView(requireContext(), resources, layoutInflater, viewModel, matchesTabPositionUseCase)
        view.let {
            it.initialize()
            it.setTimeLeft(timeLeft)
            stateRenderer = it
            transitionToView(it.rootView)
        }
    }

    /**
     * Unlike the NoRecommendation views, this renderer builds its own Scene inside the
     * placeholder, so setScene is used instead of transitionToView.
     */
    private fun showViewedAll() {
        val view = ViewedAllView(requireContext(), layoutInflater, viewModel, matchesTabPositionUseCase)
        view.let {
            it.initialize()
            setScene(it.render(binding.fragDrPlaceHolder))
            stateRenderer = it
        }
    }

    private fun showViewedAllNow() {
        val view = ViewedAllNowView(requireContext(), resources, layoutInflater, viewModel, matchesTabPositionUseCase)
        view.let {
            it.prepare()
            setScene(it.render(binding.fragDrPlaceHolder))
            it.show()
            stateRenderer = it
            // The only branch that also removes the pager child fragment.
            removePagerFragment()
        }
    }


    /**
     * Does not exit an earlier scene. In handleState, clearSceneState runs before every show* call
     * that reaches here.
     */
    fun setScene(scene: Scene) {
        this.scene = scene
        this.scene?.enter()
    }

    fun transitionToView(view: View) {
        scene = Scene(binding.fragDrPlaceHolder, view)
        scene?.enter()
    }

    private val tagName = "DRRedesignFragment"

    protected var pageChanged = false
    override fun getTAG() = tagName

    /**
     * The same count goes to the event helper and to the local count store. The store keeps it as
     * the first CountValue field with 0 as the second.
     */
    protected fun updateProfileCount(count: Int) {
        ZalvaraUtils.countUpdateAndFireEvent(9, AppConstants.COUNT_TYPE.SPECIFICVALUE, count, true)
        profileListCountRepo.setCount(ProfileTypeConstants.daily_recommendations, CountValue(count, 0))
    }

    protected var profileIds: List<String> = listOf()

    override fun getProfileType() = ProfileTypeConstants.daily_recommendations


    override fun getScreenID() = SCREEN.DR

    lateinit var mPagerFragmentFragment: BaseDRPagerFragment2<DRProfileDetailFragment2>


    /**
     * Empty ids leave any current pager in place. With 5 ids and position 5, the old pager is
     * removed, the view model is told every profile was seen, an out-of-bound event is logged, and
     * no new pager is created.
     */
    open fun showProfiles(ids: List<String>, position: Int) {
        if (ids.isEmpty()) return
        profileIds = ids
        removePagerFragment()
        if (position >= ids.size) {
            viewModel.seenAllTodaysProfile()
            FirebaseTracking.trackEvent("dr_index_out_of_bound")
            return
        }
        mPagerFragmentFragment = DRRedesignPagerFragment.newInstance(ProfileTypeConstants.daily_recommendations.toString(),
                ids[position], position, ids.toList(), true, eventJourney)

        // commit() is asynchronous, so the child is attached later. onAttachFragment then wires
        // the last-page listener.
        childFragmentManager.beginTransaction().replace(binding.pagerContainer.id, mPagerFragmentFragment).commit()
        // For each page change, the view model gets the new position and the count is refreshed. A
        // swipe from 2 to 3 then marks index 2 as skipped.
        mPagerFragmentFragment.registerPageListener { position ->
            viewModel.setCurrentPosition(position)
            viewModel.resetLastActionPosition()
            updateProfileCount(viewModel.getValueForTab())
            if (pageChanged) {
                val previous = position - 1
                if (previous >= 0) {
                    markSkippedAt(previous)
                }
            }
            pageChanged = true
        }
        (mPagerFragmentFragment as DRRedesignPagerFragment).setOnAction {
            viewModel.onProfileActionPerformed(it.profileId, eventJourney)
        }
    }

    protected fun removePagerFragment() {
        if (::mPagerFragmentFragment.isInitialized) {
            childFragmentManager.beginTransaction().remove(mPagerFragmentFragment).commit()
        }
    }


    /**
     * Indexes into profileIds from the last showProfiles call, only after the view model allows a
     * skip at that index.
     */
    protected fun markSkippedAt(index: Int) {
        if (!viewModel.canMarkAsSkip(index)) return
        val id = profileIds[index]
        viewModel.markAsSkipped(id, eventJourney)
    }


    /**
     * The last profile is treated as skipped before all of today's profiles are marked seen and
     * the count is set to zero.
     */
    override fun onLastPageSwiped() {
        markSkippedAt(profileIds.size - 1)
        viewModel.seenAllTodaysProfile()
        updateProfileCount(0)
    }

    /**
     * Runs for each child attach, so a newly created pager also gets this fragment as its
     * listener.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is DRRedesignPagerFragment) {
            childFragment.attachSwipedLastPageListener(this@DRRedesignFragment)
        }
    }

}
