/*
 * Builds the received inbox screen in code: a tappable bar above a container that holds a single
 * child fragment. The bar is shown only when the expiring-interest case allows it. The child is
 * the received listing or the stack, chosen by an argument, and both get the same received
 * arguments. Tapping the bar records a tracking event and opens the expiring listing, passing the
 * source along. Switching and navigation calls from the child go up to the parent fragment, and
 * for navigation also to the activity. Injection in onCreate must come before onCreateView, which
 * reads the injected cases, and the container id is set there before onViewCreated and
 * onSaveInstanceState use it.
 */
package com.zalvara.android.ui.inbox.stack

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.chat.di.Injector
import com.telishaadi.android.R
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestCase
import com.zalvara.android.utils.tracking.ProjectTracking
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import usecase.FilterInInboxUseCase
import javax.inject.Inject
import app.inbox.switcher.SwitcherListener
import com.zalvara.android.ui.inbox.expiring.listing.ExpiringListInboxActivity
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.v2.MultiInboxListingFragmentV2
import com.zalvara.android.ui.inbox.received.switcher.ICanSwitchToInboxQR
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.revamp.ICanProvideCurrentFragmentInPager
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.constants.AppConstants

/**
 * The received inbox while the expiring-interest experiment is on: a bar leading to the requests
 * about to expire, above the received listing or stack ([SupportedFragment]). It passes its
 * child's switching and navigation on to its own host.
 */
class ExpiringInboxContainerFragment : BaseFragment(), ICanSwitchToInboxQR, IExtNavigationManager,
    ICanProvideCurrentFragmentInPager {

    /** What the container shows under the expiring bar. */
    enum class SupportedFragment {
        inbox_listing,
        inbox_stack
    }

    /**
     * A missing or unknown name falls back to inbox_listing, so a fragment with no arguments shows
     * the listing.
     */
    private val supportedFragment: SupportedFragment
        get() = arguments?.getString(ARG_FRAGMENT)?.let { name -> SupportedFragment.values().firstOrNull { it.name == name } }
            ?: SupportedFragment.inbox_listing

    /**
     * Empty when the argument is missing.
     */
    private val source: String get() = arguments?.getString(ARG_SOURCE).orEmpty()

    /**
     * Stays NO_ID until onCreateView assigns a real id.
     */
    private var containerId = View.NO_ID

    @Inject
    lateinit var projectTracking: ProjectTracking

    @Inject
    lateinit var kafkaTracker: SnowPlowKafkaTracker

    @Inject
    lateinit var expiringInterestCase: ExpiringInterestCase

    @Inject
    lateinit var inboxFiltersCase: FilterInInboxUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads expiringInterestCase and inboxFiltersCase.
        Injector.getInjector().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Converts 12 dp to pixels. At a density of 2.0 this gives 24 px.
        val padding = (12 * resources.displayMetrics.density).toInt()
        val expiringBar = TextView(context).apply {
            text = getString(R.string.expiring_requests_bar)
            // Decided once, when the view is created; the bar is not shown or hidden again later.
            visibility = if (expiringInterestCase.showUIForExpiring()) View.VISIBLE else View.GONE
            setTextColor(Color.parseColor("#E65100"))
            setBackgroundColor(Color.parseColor("#FFF3E0"))
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            setOnClickListener { openExpiringListing() }
        }
        // The id is kept across recreation so the restored child finds its container again.
        containerId = savedInstanceState?.getInt(STATE_CONTAINER_ID, View.NO_ID)?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        val content = FrameLayout(context).apply { id = containerId }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(expiringBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // A height of 0 with weight 1 makes the container fill the space left under the bar.
            addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the fragment manager restores the child into the same container. Adding
        // the child only when the container is empty avoids putting a second one on top.
        if (childFragmentManager.findFragmentById(containerId) == null) {
            childFragmentManager.beginTransaction().replace(containerId, createContent()).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreateView, so the restored child's container keeps its id.
        outState.putInt(STATE_CONTAINER_ID, containerId)
    }

    /**
     * Both children get the RECEIVED screen and the received and filtered-out profile types, by
     * enum name.
     */
    private fun receivedArguments() = Bundle().apply {
        putString("inbox_screen", INBOX_SCREEN.RECEIVED.toString())
        putStringArrayList(
            "profile_types",
            arrayListOf(ProfileTypeConstants.received_inbox.name, ProfileTypeConstants.received_filtered_out.name)
        )
    }

    private fun createContent(): Fragment = when (supportedFragment) {
        // The header mode is sent by name: appbar when the app-bar header is enabled, enabled
        // otherwise.
        SupportedFragment.inbox_listing -> MultiInboxListingFragmentV2().apply {
            arguments = receivedArguments().apply {
                putString(
                    "inbox_enable_stickey_headers",
                    (if (inboxFiltersCase.isAppbarHeaderEnabled()) MultiInboxListingFragmentV2.InboxListingHeaderMode.appbar
                    else MultiInboxListingFragmentV2.InboxListingHeaderMode.enabled).name
                )
            }
        }
        SupportedFragment.inbox_stack -> StackInboxFragment().apply {
            // Only the stack gets the extra flag that allows filtered-out profiles.
            arguments = receivedArguments().apply { putBoolean(StackInboxFragment.ARGUMENT_ALLOW_FILTEREDOUT_PROFILE, true) }
        }
    }

    private fun openExpiringListing() {
        // The click is tracked with the experiment bucket before the expiring listing opens.
        kafkaTracker.track(
            Schema.generic_project_tracking_schema,
            projectTracking.getTrackingPayload(
                ProjectTracking.ProjectNames.expiring_interest_inbox, "expiring_bar_clicked", expiringInterestCase.getBucket()
            )
        )
        startActivity(
            Intent(requireContext(), ExpiringListInboxActivity::class.java)
                .putExtra(ExpiringListInboxActivity.EXTRA_SOURCE, source)
        )
    }

    /**
     * Goes nowhere when the parent fragment is not a switcher; the same holds for the two methods
     * below.
     */
    override fun switchToQR() {
        (parentFragment as? SwitcherListener)?.switchToQR() ?: (parentFragment as? ICanSwitchToInboxQR)?.switchToQR()
    }

    override fun switchToListing() {
        (parentFragment as? SwitcherListener)?.switchToListing() ?: (parentFragment as? ICanSwitchToInboxQR)?.switchToListing()
    }

    override fun onEmptyState() {
        (parentFragment as? SwitcherListener)?.onEmptyState() ?: (parentFragment as? ICanSwitchToInboxQR)?.onEmptyState()
    }

    /**
     * Tries the parent fragment first and then the activity. If neither is a navigation manager,
     * nothing happens.
     */
    override fun redirectTo(subTab: AppConstants.REQUEST_SUB_TABS) {
        (parentFragment as? IExtNavigationManager ?: activity as? IExtNavigationManager)?.redirectTo(subTab)
    }

    override fun redirectToMatches() {
        (parentFragment as? IExtNavigationManager ?: activity as? IExtNavigationManager)?.redirectToMatches()
    }

    /**
     * -1 when the parent cannot give a pager position.
     */
    override val currentPosition: Int
        get() = (parentFragment as? ICanProvideCurrentFragmentInPager)?.currentPosition ?: -1

    companion object {
        private const val ARG_FRAGMENT = "supported_fragment"
        private const val ARG_SOURCE = "source"
        private const val STATE_CONTAINER_ID = "container_id"

        @JvmStatic
        fun newInstance(fragment: SupportedFragment, source: String) = ExpiringInboxContainerFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_FRAGMENT, fragment.name)
                putString(ARG_SOURCE, source)
            }
        }
    }
}
