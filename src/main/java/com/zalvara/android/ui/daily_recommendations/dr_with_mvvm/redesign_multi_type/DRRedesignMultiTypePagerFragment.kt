/*
 * Hosts a horizontal pager of daily recommendation profile cards built on BaseDRPagerFragment2,
 * with an adapter created lazily from the profile ids, type and event journey the base class
 * exposes. newInstance supplies the arguments. The view model comes from an injected factory, so
 * setupViewModel must inject before viewModel is first read. An activity-scoped CacheProto loading
 * state locks the pager while loading, and a left-side bounce effect reports strong overscrolls to
 * a SwipedLastPageListener. Action responses go to the callback set through setActionCallback, and
 * a header title button slides in once and scrolls the current card to the top when tapped.
 */
package com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign_multi_type

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.dr_photo_upload.presentation.dr_photo_upload.fragment.DrPhotoUploadFragment
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.overscrolleffect.BounceEffectFactory
import com.zalvara.android.overscrolleffect.HorizontalOverScrollBounceEffectDecorator
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.matches.BaseFragment
import dashboard.MatchesListener
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.pager.BaseDRPagerFragment2
import com.zalvara.android.ui.profile.pager.message.DRProfileDetailFragment2
import com.zalvara.android.utils.ZalvaraUtils
import app.chat.di.Injector
import io.CacheProto
import app.chat.dialog.EventJourney
import overscroll.OverScrollDecor
import app.chat.block.ProfileDetailPagerAdapter
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowMaskEvent
import app.ui.profile.ProfilePagerContract
import app.chat.block.BaseProfilePagerAdapter
import app.ui.profile.ProfilePagerViewModel
import javax.inject.Inject

class DRRedesignMultiTypePagerFragment : BaseDRPagerFragment2<DRProfileDetailFragment2>(), MatchesListener {


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    /**
     * Optional: onSwipeOverScroll checks isInitialized, so leaving it unset means overscrolls are
     * ignored instead of throwing.
     */
    lateinit var mSwipedLastPageListener: SwipedLastPageListener
    /**
     * Defaults to a no-op so onActionStateReceived can call it before setActionCallback has ever
     * been used.
     */
    private var actionResponseListener: (ActionResponse) -> Unit = {}

    override fun getPagerAdapter(): BaseProfilePagerAdapter = pagerAdapter

    private fun onSwipeOverScroll(
        decor: OverScrollDecor, position: Int, overscrollDistance: Float
    ) {
        // Fires only when the reported position is 2 and the distance is -350 or lower. For
        // example, -400 at position 2 notifies, while -300, or any other position, does nothing.
        // Every update that meets the test notifies again, with no guard against repeats within
        // one drag.
        if (overscrollDistance <= -350 && ::mSwipedLastPageListener.isInitialized && position == 2) {
            mSwipedLastPageListener.onLastPageSwiped()
        }
    }

    /**
     * Lazy, so profileIds, currentProfileType and eventJourney are read on first use rather than
     * when the fragment object is built.
     */
    private val pagerAdapter: ProfileDetailPagerAdapter by lazy {
        ProfileDetailPagerAdapter(childFragmentManager, profileIds, currentProfileType, eventJourney)
    }

    companion object {
        fun newInstance(
            currentProfileType: String,
            initialProfileId: String,
            initialPosition: Int,
            profileIds: List<String>?,
            areStaticPoints: Boolean,
            eventJourney: EventJourney
        ): DRRedesignMultiTypePagerFragment {
            val fragment = DRRedesignMultiTypePagerFragment()

            val args = Bundle()
            args.putString("profileType", currentProfileType)
            args.putString("profileId", initialProfileId)
            args.putInt("position", initialPosition)


            // A null profileIds leaves the "list" key absent rather than storing an empty list.
            if (profileIds != null) {
                args.putStringArrayList("list", ArrayList(profileIds))
            }
            args.putBoolean("static", areStaticPoints)

           BaseFragment.putEventJourney(args, eventJourney)

            fragment.arguments = args
            return fragment
        }
    }

    fun setActionCallback(block: (ActionResponse) -> Unit) {
        actionResponseListener = block
    }


    /**
     * Despite its name, this only forwards the index to the view model's onItemRemoved.
     */
    fun setCurrentPosition2(position: Int) {
        viewModel.onItemRemoved(position)
    }

    fun setListener(listener: SwipedLastPageListener) {
        this.mSwipedLastPageListener = listener
    }

    /**
     * Loaded once on first access. If loading throws, the trace is printed and null is kept, which
     * makes showHeaderTitle skip the whole animation block.
     */
    val slideInAnimation: Animation? by lazy {
        try {
            AnimationUtils.loadAnimation(context, com.zalvara.android.R.anim.abc_slide_in_top)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getProfileType(): ProfileTypeConstants =
        ProfileTypeConstants.daily_recommendations

    override fun adjustTopMargin(headerOffset: Int?) {

        binding.layoutHeader.root.apply {

            val params = layoutParams as ConstraintLayout.LayoutParams

            headerOffset?.apply {
                // The top margin becomes headerOffset minus the pixel value convertDip2Pixels
                // returns for 178. For example, an offset of 600 with 534 px gives 66. A null
                // offset leaves the existing margin unchanged.
                params.topMargin = this - ZalvaraUtils.convertDip2Pixels(context, 178)
            }

            layoutParams = params
        }
    }

    override fun showHeaderTitle() {

        val headerTitle = getCurrentFragment()?.getHeaderTitle()
        // The text is refreshed on every call, even when the button is already showing. The early
        // return below only stops the listener and animation from being set up again.
        binding.btnHeaderTitle.text = headerTitle

        // showing the Header Title
        if (binding.btnHeaderTitle.visibility == View.VISIBLE) return

        binding.btnHeaderTitle.setOnClickListener { onActionButtonClick(it) }

        binding.btnHeaderTitle.animation = slideInAnimation

        binding.btnHeaderTitle.animation?.apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // Visibility is switched on only here, at animation start, so without an
                    // animation the button stays in its previous state.
                    binding.btnHeaderTitle.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {

                }

                override fun onAnimationRepeat(animation: Animation?) {

                }

            })

            start()
        }
    }

    override fun hideHeaderTitle() {

        binding.btnHeaderTitle.visibility = View.GONE

    }

    override fun getScreenID(): SCREEN =
        SCREEN.DR

    /**
     * Built on first access with the injected factory, which must already be set by setupViewModel
     * or the lateinit read throws. The decorator is applied once, at creation.
     */
    override val viewModel: ProfilePagerContract by lazy {
        val vm = ViewModelProvider(this, viewModelFactory).get(ProfilePagerViewModel::class.java)
        vm.setDecorator(DECORATOR.PROFILE_PAGE_2)
        vm
    }

    /**
     * Scoped to the host activity, so the CacheProto instance is shared with anything else using
     * the same activity and factory. It is null when the fragment has no activity.
     */
    private val activityViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, viewModelFactory).get(CacheProto::class.java)
        }
    }

    override fun setupViewModel() {
        Injector.getInjector().inject(this)
    }

    override fun setupPager() {
        super.setupPager()

        binding.layoutPlaceholder.root.visibility = View.GONE
        binding.viewpager.visibility = View.VISIBLE
        binding.loadingView.visibility = View.GONE

        // Bounce is attached to the left side only, and every overscroll update is routed to
        // onSwipeOverScroll.
        BounceEffectFactory.attachBounceEffect(binding.viewpager, HorizontalOverScrollBounceEffectDecorator.Sides.LEFT)
            .setOverScrollUpdateListener { decor, position, overscrollDistance ->
                onSwipeOverScroll(decor, position, overscrollDistance)
            }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded by hand to every child DrPhotoUploadFragment, so a photo upload
        // started from a card receives its result.
        val fragments = childFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is DrPhotoUploadFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun bindFragment(profileDetailFragment: DRProfileDetailFragment2?) {
        super.bindFragment(profileDetailFragment)

        profileDetailFragment?.apply {
            // Registers this pager as the card's MatchesListener, so the card's callbacks come
            // back here.
            matchesListener = this@DRRedesignMultiTypePagerFragment
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.apply {

            binding.layoutHeader.root.apply {

                val params = layoutParams as ConstraintLayout.LayoutParams

                // Places the header at 36% of the parent along the guideline's axis. For example,
                // a 2000 px parent puts it at 720 px.
                params.guidePercent = 0.36f

                layoutParams = params

            }
            // Bound to the view lifecycle, so observation stops with the view. The pager is locked
            // while the value is true and unlocked when it is false.
            activityViewModel?.loadingState?.observe(viewLifecycleOwner) {
                onLoadingStateChanged(it)
            }
        }
    }

    override fun onActionStateReceived(resource: Resource<ActionResponse>): Boolean {

        // The base result is ignored and false is always returned. The listener runs only when the
        // resource carries data.
        super.onActionStateReceived(resource)

        // pass the action response on to the registered callback
        resource.data?.let {
            actionResponseListener(it)
        }

        return false
    }

    override fun handleActionState(state: ProfileCardState, profileId: String): Boolean {

        // Mask events are stored per profile id and consumed here without reaching the base
        // handler. Because updateIobVisibility is empty in this class, storing the state is the
        // only effect.
        if (state is ShowMaskEvent) {
            actionStates[profileId] = state.actionState
            updateIobVisibility()
            return false
        }

        return super.handleActionState(state, profileId)
    }

    override fun updateIobVisibility() {
    }

    private fun onActionButtonClick(v: View) {
        getCurrentFragment()?.scrollToTop()
    }

    private fun onLoadingStateChanged(isLoading: Boolean) {
        val locked = isLoading
        setPagerLocked(locked)
    }

    // notified when the pager is over-scrolled past its last page
    interface SwipedLastPageListener {
        fun onLastPageSwiped()
    }

}
