/*
 * Shows daily-recommendation profiles in a horizontal pager, building on BaseDRPagerFragment2 with
 * a lazily built adapter and a fragment-scoped view model. Dependencies arrive through
 * setupViewModel, so that call has to happen before either lazy view model is read. Once the view
 * exists, an activity-scoped connectivity LiveData locks the pager while offline. A left-side
 * bounce effect sends overscroll updates to onOverScrolled, which can notify the attached
 * SwipedLastPageListener. Action responses pass through the base class and then to the callback
 * set by setOnAction, and a header title button slides in on demand.
 */
package com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.overscrolleffect.BounceEffectFactory
import com.zalvara.android.overscrolleffect.HorizontalOverScrollBounceEffectDecorator
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.HeaderOffsetListener
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.pager.BaseDRPagerFragment2
import com.zalvara.android.ui.profile.pager.message.DRProfileDetailFragment2
import com.zalvara.android.utils.ZalvaraUtils
import app.ui.profile.ProfilePagerContract
import app.ui.profile.ProfilePagerViewModel
import io.CacheProto
import app.chat.dialog.EventJourney
import tk.BounceEffect
import app.chat.di.Injector
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowMaskEvent
import app.chat.block.BaseProfilePagerAdapter
import app.chat.block.SimpleProfilePagerAdapter
import javax.inject.Inject

class DRRedesignPagerFragment : BaseDRPagerFragment2<DRProfileDetailFragment2>(),
    HeaderOffsetListener {

    /**
     * Filled by Injector in setupViewModel; reading profilePagerViewModel or activityViewModel
     * before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set only by attachSwipedLastPageListener; onOverScrolled checks isInitialized, so overscroll
     * before attachment is ignored.
     */
    lateinit var mSwipedLastPageListener: SwipedLastPageListener
    /**
     * Starts as a no-op so onActionStateReceived can invoke it before setOnAction is ever called.
     */
    private var actionResponseListener: (ActionResponse) -> Unit = {}

    override fun getPagerAdapter(): BaseProfilePagerAdapter = pagerAdapter

    /**
     * The JVM name keeps the property's generated getter from clashing with the getPagerAdapter()
     * override.
     */
    @get:JvmName("lazyPagerAdapter")
    private val pagerAdapter: BaseProfilePagerAdapter by lazy {
        SimpleProfilePagerAdapter(
            childFragmentManager,
            profileIds,
            currentProfileType,
            eventJourney
        )
    }

    /**
     * Scoped to this fragment; the decorator is applied once, when the view model is first
     * fetched.
     */
    private val profilePagerViewModel: ProfilePagerViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)
            .get(ProfilePagerViewModel::class.java)
            .apply { setDecorator(DECORATOR.PROFILE_PAGE_2) }
    }

    /**
     * Activity scope shares the instance with other fragments of the activity; if the fragment is
     * detached at first access, lazy caches null for good.
     */
    private val activityViewModel: CacheProto? by lazy {
        activity?.let { ViewModelProvider(it, viewModelFactory).get(CacheProto::class.java) }
    }

    /**
     * Loaded once and reused; a load failure is printed and leaves null, so showHeaderTitle then
     * attaches no animation.
     */
    val slideInAnimation: Animation? by lazy {
        try {
            val anim = AnimationUtils.loadAnimation(context, com.zalvara.android.R.anim.abc_slide_in_top)
            anim
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getProfileType(): ProfileTypeConstants {
        return ProfileTypeConstants.daily_recommendations
    }

    override fun getScreenID() = SCREEN.DR

    override val viewModel: ProfilePagerContract
        get() = profilePagerViewModel

    /**
     * ShowMaskEvent is stored per profile id and answered with false here; every other state goes
     * to the base implementation.
     */
    override fun handleActionState(state: ProfileCardState, profileId: String): Boolean {
        if (state is ShowMaskEvent) {
            actionStates[profileId] = state.actionState
            updateIobVisibility()
            return false
        }

        return super.handleActionState(state, profileId)
    }

    /**
     * Only injects fields; the view models are created lazily on first use.
     */
    override fun setupViewModel() {
        Injector.getInjector().inject(this)
    }

    override fun hideHeaderTitle() {
        binding.btnHeaderTitle.visibility = View.GONE
    }

    /**
     * Runs base setup first, then shows only the real viewpager and routes bounce updates from its
     * left side to onOverScrolled.
     */
    override fun setupPager() {
        super.setupPager()
        binding.overlayLayout.root.visibility = View.GONE
        binding.viewpager.visibility = View.VISIBLE
        binding.defaultPager.visibility = View.GONE

        BounceEffectFactory.attachBounceEffect(
            binding.viewpager,
            HorizontalOverScrollBounceEffectDecorator.Sides.LEFT
        ).setOverScrollUpdateListener { bounceEffect, direction, offset ->
            onOverScrolled(bounceEffect, direction, offset)
        }
    }

    /**
     * Deliberately empty, so the call in handleActionState has no effect here.
     */
    override fun updateIobVisibility() {
        // no-op on this screen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // adjusted header position
        with(binding.layoutHeader.root) {
            // A vertical bias of 0.36 places the header at 36% of the free vertical space in its
            // ConstraintLayout parent.
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.verticalBias = 0.36f
            layoutParams = params
        }

        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed; each
        // value locks or unlocks swiping.
        activityViewModel?.getConnectivityLiveData()
            ?.observe(viewLifecycleOwner, Observer<Boolean> { onLiveDataChanged(it) })
    }

    /**
     * A null offset keeps topMargin unchanged. Otherwise 178 dp converted by ZalvaraUtils is
     * subtracted: if that gives 534 px, an offset of 500 yields a top margin of -34.
     */
    override fun onHeaderOffsetChanged(offset: Int?) {
        with(binding.layoutHeader.root) {
            val params = layoutParams as ConstraintLayout.LayoutParams
            offset?.let {
                params.topMargin = offset - ZalvaraUtils.convertDip2Pixels(context, 178)
            }

            layoutParams = params
        }
    }


    /**
     * Text is refreshed on every call, but the listener and slide-in are set up only while the
     * button is not visible, so repeated calls do not restart the animation.
     */
    override fun showHeaderTitle() {
        val title = getCurrentFragment()?.getHeaderTitle()
        binding.btnHeaderTitle.text = title

        // slides the button in if it is initially hidden
        if (binding.btnHeaderTitle.visibility != View.VISIBLE) {
            binding.btnHeaderTitle.setOnClickListener(::onButtonClicked)
            binding.btnHeaderTitle.animation = slideInAnimation
            binding.btnHeaderTitle.animation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // Visibility flips when the animation begins, so the button appears together
                    // with the slide.
                    binding.btnHeaderTitle.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
            })
            binding.btnHeaderTitle.animation?.start()
        }
    }

    /**
     * Lets the base class handle the state first and ignores its result; non-null data goes to the
     * action callback, and the method always returns false.
     */
    override fun onActionStateReceived(state: Resource<ActionResponse>): Boolean {
        super.onActionStateReceived(state)

        val actionState = state.data
        if (actionState != null) {
            actionResponseListener.invoke(actionState)
        }
        return false
    }

    /**
     * Each bound child receives this pager fragment as its matchesListener.
     */
    override fun bindFragment(fragment: DRProfileDetailFragment2?) {
        super.bindFragment(fragment)

        fragment?.matchesListener = this@DRRedesignPagerFragment
    }


    fun attachSwipedLastPageListener(listener: SwipedLastPageListener) {
        mSwipedLastPageListener = listener
    }

    fun setOnAction(onAction: (ActionResponse) -> Unit) {
        actionResponseListener = onAction
    }

    /**
     * Going offline locks the pager, and reconnecting unlocks it.
     */
    private fun onLiveDataChanged(connected: Boolean) {
        setPagerLocked(!connected)
    }

    /**
     * Fires only for direction 2 with offset -350 or lower and an attached listener; for example,
     * -400 fires and -300 does not. It can fire again on each later update past the threshold.
     */
    private fun onOverScrolled(bounceEffect: BounceEffect, direction: Int, offset: Float) {
        if (offset <= -350 && ::mSwipedLastPageListener.isInitialized && direction == 2) {
            mSwipedLastPageListener.onLastPageSwiped()
        }
    }

    /**
     * The header button scrolls the currently shown profile back to the top.
     */
    private fun onButtonClicked(view: View) {
        getCurrentFragment()?.scrollToTop()
    }

    interface SwipedLastPageListener {
        fun onLastPageSwiped()
    }

    companion object {

        /**
         * Packs every argument into a Bundle under fixed keys. The list is copied into an
         * ArrayList and left out when null, and the event journey is stored through
         * BaseFragment.putEventJourney.
         */
        fun newInstance(
            profileType: String,
            profileId: String,
            position: Int,
            list: List<String>?,
            isStatic: Boolean,
            eventJourney: EventJourney
        ): DRRedesignPagerFragment {
            return DRRedesignPagerFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "profileType",
                        profileType
                    )
                    putString(
                        "profileId",
                        profileId
                    )
                    putInt(
                        "position",
                        position
                    )
                    if (list != null) {
                        putStringArrayList(
                            "list",
                            ArrayList(list)
                        )
                    }

                    putBoolean(
                        "static",
                        isStatic
                    )
                    BaseFragment.putEventJourney(
                        this,
                        eventJourney
                    )
                }
            }
        }
    }
}
