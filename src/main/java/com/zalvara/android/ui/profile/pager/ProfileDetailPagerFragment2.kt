/*
 * Hosts a swipeable pager of ProfileDetailFragment2 pages and links each page back to itself. The
 * view model and page adapter are built lazily on first use. The view model's decorator is picked
 * by the RV gating check for the current profile type. Each page is bound to this fragment as its
 * MatchesListener and SimilarProfilesAdapter, and unbound when it is detached. Through those
 * links, page events resize the card container and toggle an animated label that shows the current
 * page's name. Activity results with request code 2022 are passed on to the page at the current
 * position.
 */
package com.zalvara.android.ui.profile.pager

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.chat.block.BaseProfilePagerAdapter
import app.chat.block.ProfilePagerAdapter
import app.chat.dialog.EventJourney
import app.chat.di.Injector
import profilepager.BaseProfilePagerViewModel
import app.ui.profile.ProfilePagerViewModel
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.ContactStringConstants
import com.zalvara.android.ui.matches.SimilarProfilesAdapter
import dashboard.MatchesListener
import com.zalvara.android.ui.profile.detail.ProfileDetailFragment2
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.telishaadi.android.R
import java.util.ArrayList
import ui.profile.widget.ViewActionListener

class ProfileDetailPagerFragment2 : BaseProfilePagerFragment2<ProfileDetailFragment2>(),
    ContactStringConstants, MatchesListener, ViewActionListener, SimilarProfilesAdapter {

    /**
     * Lazy, so the gating check and currentProfileType are read once, on first access; changing
     * them later does not change the decorator already set.
     */
    override val viewModel: BaseProfilePagerViewModel by lazy {
        ViewModelProvider(viewModelStore, viewModelFactory).get(ProfilePagerViewModel::class.java)
            .also {
                it.setDecorator(
                    if (shouldApplyRvGating.isRvGatingEnabled(currentProfileType)) {
                        DECORATOR.PROFILE_PAGE_RV
                    } else {
                        DECORATOR.PROFILE_PAGE_2
                    }
                )
            }
    }
    /**
     * Captures profileIds, currentProfileType, eventJourney and fromZalveTia when first used, so
     * those must be set before the pager asks for its adapter.
     */
    private val pagerAdapter by lazy {
        ProfilePagerAdapter(childFragmentManager, profileIds, currentProfileType, eventJourney, fromZalveTia)
    }

    override fun getPagerAdapter(): BaseProfilePagerAdapter = pagerAdapter

    /** The similar-profiles footer height sets the card container's top margin. */
    override fun setContainerHeight(height: Int) = adjustTopMargin(height)
    /**
     * A failed load is printed and yields null. showErrorLabel then sets a null animation, so its
     * listener is never attached and the label is not revealed by it.
     */
    private val cardAnimation by lazy {
        try {
            AnimationUtils.loadAnimation(
                context,
                R.anim.abc_slide_in_top
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * Undoes bindFragment, so a page that is no longer attached stops calling back into this
     * pager.
     */
    override fun unbindFragment(fragment: ProfileDetailFragment2?) {
        super.unbindFragment(fragment)
        fragment?.matchesListener = null
        fragment?.similarAdapter = null
    }

    /**
     * Sets the card container's top margin to the header height minus the pixel value returned for
     * 178 dip. For example, if that value is 356, a 600 px header gives a 244 px margin. A null
     * height keeps the old margin, but the layout params are still reassigned.
     */
    override fun adjustTopMargin(headerHeight: Int?) {
        binding.cardContainer.root.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                headerHeight?.let {
                    topMargin = it - ZalvaraUtils.convertDip2Pixels(context, 178)
                }
            }
        }
    }

    /**
     * Acts only for the pager whose "profileId" argument matches the caller's profile. Otherwise
     * it returns without calling onSuccess. On a match it shows the balloon under the view, sets
     * its text, registers dismiss handling, and then calls onSuccess.
     */
    override fun onViewAction(view: View, profileId: String, onSuccess: () -> Unit) {
        if (arguments?.getString("profileId") != profileId) {
            return
        }
        BalloonUtils.getCustomBalloonForExpiringProfileCard(requireContext()).apply {
            showAlignBottom(view)
            this.getContentView().findViewById<TextView>(R.id.tooltip_txt).text =
                "To enhance your Inbox experience, all unanswered Connect Requests would be deleted from your Inbox after 14 days of receiving them. This would also help you in getting quicker responses for Connect Requests you have sent to your Matches."
            BalloonUtils.handleToolTipDismiss(requireContext(), this)
        }
        onSuccess.invoke()
    }

    /**
     * The label text is refreshed on every call, so it tracks the current page even while already
     * shown. The early return then keeps a visible label from being animated and re-listened
     * again.
     */
    override fun showErrorLabel() {
        with(binding) {
            actionButton.text = currentFragment?.displayName

            if (actionButton.isVisible) {
                return
            }
            actionButton.run {
                setOnClickListener {
                    currentFragment?.scrollToTop()
                }
                animation = cardAnimation
                animation?.setAnimationListener(object : Animation.AnimationListener {
                    // The swap happens when the animation starts, so the pager stays visible until
                    // the animation actually runs; hideErrorLabel reverses both flags.
                    override fun onAnimationStart(p0: Animation?) {
                        actionButton.isVisible = true
                        pagerContainer.isVisible = false
                    }

                    override fun onAnimationEnd(p0: Animation?) {

                    }

                    override fun onAnimationRepeat(p0: Animation?) {

                    }

                })
                animation?.start()
            }
        }
    }

    override fun hideErrorLabel() {
        binding.actionButton.isVisible = false
        binding.pagerContainer.isVisible = true
    }

    override fun initArguments() {
        // Injection runs here, so injected fields used by the lazy properties must not be read
        // before this step.
        Injector.getInjector().inject(this)
    }

    override fun onRefreshRequested() {
            pageSwiped = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The position check keeps instantiateItem from being asked for a page past the adapter's
        // count. The cast assumes every page is a ProfileDetailFragment2.
        if (requestCode == 2022 && currentPosition < pagerAdapter.count) {
            (pagerAdapter.instantiateItem(binding.viewPager, currentPosition) as ProfileDetailFragment2).onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Pairs with unbindFragment: the same two fields are set here and cleared there, so a bound
     * page talks back to this pager.
     */
    override fun bindFragment(fragment: ProfileDetailFragment2?) {
        super.bindFragment(fragment)
        fragment?.apply {
            matchesListener = this@ProfileDetailPagerFragment2
            similarAdapter = this@ProfileDetailPagerFragment2
        }
    }

    override fun j0() {
    }

    override fun R() {

    }

    companion object {
        /**
         * Packs the arguments under fixed keys. "profileId" is read back by onViewAction. The
         * "list" entry is written only when matchIds is non-null, and the list must really be an
         * ArrayList or the cast throws.
         */
        fun newInstance(
            profileType: String,
            profileId: String,
            position: Int,
            matchIds: List<String>?,
            isStatic: Boolean,
            eventJourney: EventJourney,
            scrollToPrefs: Boolean,
            isFromZalveTia: Boolean
        ): ProfileDetailPagerFragment2 {
            val fragment = ProfileDetailPagerFragment2()
            val args = Bundle()
            args.putString("profileType", profileType)
            args.putString("profileId", profileId)
            args.putInt("position", position)
            if (matchIds != null) {
                args.putStringArrayList(
                    "list",
                    matchIds as ArrayList<String>?
                )
            }
            args.putBoolean("static", isStatic)
            args.putBoolean("scrollToPrefs", scrollToPrefs)
            args.putBoolean("isFromZalveTia", isFromZalveTia)
            BaseFragment.putEventJourney(args, eventJourney)
            fragment.arguments = args
            return fragment
        }
    }
}
