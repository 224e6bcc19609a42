/*
 * Shows a list of suggested profiles with a connect-all button and turns every user action into a
 * MelbeLixAction sent to MelbeLixViewModel. State flows back through observeState() into
 * handleState, which fills the adapter, shows the connect sheet or one of two pitch dialogs,
 * animates the button or closes the screen. Dialog and sheet callbacks also feed actions back to
 * the view model, so the screen moves in a loop of action, state and view. onCreate injects the
 * fields and reads the trigger argument, onCreateView inflates mRoot, and onActivityCreated wires
 * the view model, list and observer before sending Load.
 */
package com.zalvara.android.ui.bulk_interest.ui.listing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import melbelix.AvatarStats
import melbelix.OnboardingTriggerState
import valtevia.MelbeLixAction
import valtevia.MelbeLixAdapter
import valtevia.MelbeLixViewModel
import valtevia.MelbeLixViewState
import valtevia.ICanExitScreen
import valtevia.ICanManageShimmer
import valtevia.ICanManageToTopChip
import valtevia.ListingCallbacks
import bulkinterestcta.CtaAnimation
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.bulk_interest.ui.listing.relationship.PremiumConfirmationDialog
import com.zalvara.android.ui.custom.PreCachingLayoutManager
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor3
import com.zalvara.android.ui.on_boarding.OnboardingRepo
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.PaymentUtils
import com.telishaadi.android.R
import app.chat.di.Injector
import app.chat.dialog.EventJourney
import kotlinx.android.synthetic.main.bulk_interest_fragment.view.*
import app.inject.phonebook.runDelayed
import javax.inject.Inject
import x6.d_2

class MelbeLixFragment : BaseFragment(), ListingCallbacks, CtaAnimation.CtaAnimationController {
    /**
     * Stays reg unless a trigger_type argument is present; it is passed to the view model as
     * tracking context.
     */
    private var triggerType: OnboardingRepo.TriggerType = OnboardingRepo.TriggerType.reg


    /**
     * Lazy, so the string is resolved on the first ShowItems state, when the fragment has a
     * context.
     */
    private val headingText by lazy { requireContext().getString(R.string.onboarding_heading_bulk_interest_2) }

    /**
     * Turns false once connects have been confirmed from the premium confirmation dialog
     */
    private var canExit: Boolean = true
    /**
     * Inflated root that every synthetic view lookup in this class goes through; it is assigned in
     * onCreateView and read from onActivityCreated on.
     */
    lateinit var mRoot: ViewGroup
    private val logTag = "MelbeLix"
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var melbeLixTriggerProvider: OnboardingTriggerState

    @Inject
    lateinit var preferenceHelper: IPreferenceHelper

    lateinit var mAdapter: MelbeLixAdapter

    private lateinit var viewModel: MelbeLixViewModel

    companion object {
        /**
         * Argument key read in onCreate; newInstance sets no arguments, so a fragment made by it
         * keeps the default trigger type.
         */
        private var triggerTypeKey: String = "trigger_type"

        fun newInstance() = MelbeLixFragment()
    }

    private fun exitScreen() {
        if (activity is ICanExitScreen) {
            (activity as ICanExitScreen).exitScreen()
        }
    }

    private fun notifyPitchShown() {
        if (activity is ICanManageToTopChip) {
            (activity as ICanManageToTopChip).hideToTopChip()
        }
    }

    private fun notifyPitchDismissed() {
        if (activity is ICanManageToTopChip) {
            (activity as ICanManageToTopChip).showToTopChip()
        }
    }

    private fun notifyConnectSuccess() {
        if (activity is ICanManageShimmer) {
            (activity as ICanManageShimmer).showShimmer()
        }
    }

    /**
     * Hides the shimmer and shows the connect-all button 500ms later
     */
    private fun showConnectAllAfterDelay() {
        // Runs once for every ShowItems state, so repeated item updates schedule repeated show
        // calls, which are idempotent.
        runDelayed(500L) {
            if (activity is ICanManageShimmer) {
                (activity as ICanManageShimmer).hideShimmer()
            }
            mRoot.btn_conect_all.visibility = View.VISIBLE
        }
    }

    private fun setupRecycler() {
        // Passing ::onConnect routes each row's connect tap to a Connect action with that
        // profile's id.
        mAdapter = MelbeLixAdapter(
            (activity as AppCompatActivity?), eventJourney, ::onConnect,
            this
        )

        mRoot.recycler_view.layoutManager = PreCachingLayoutManager(requireContext(), 1200)
        mRoot.recycler_view.adapter = mAdapter

        mRoot.btn_conect_all.setOnClickListener { viewModel.handleAction(MelbeLixAction.ConnectAllClicked) }
        // The button stays hidden until showConnectAllAfterDelay reveals it after items arrive.
        mRoot.btn_conect_all.visibility = View.GONE
    }

    private fun setupScrollListener() {
        mRoot.recycler_view.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast assumes the layout manager set in setupRecycler is a
                // LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                viewModel.handleAction(
                    MelbeLixAction.ScrollPositionChanged(
                        lastVisibleItemPosition
                    )
                )

                // On every scroll state change, all positions from 0 to the last visible one are
                // reported as seen, so the view model receives duplicate ProfileSeen actions for
                // the same ids. With an empty list the position is -1 and the range is empty.
                for (i in 0..lastVisibleItemPosition) {
                    val itemId = mAdapter.profileIdAt(i)
                    if (itemId != null) {
                        viewModel.handleAction(MelbeLixAction.ProfileSeen(itemId))
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // Near the top (first visible index 0 or 1, or -1 on an empty list) the to-top
                // chip is hidden. Otherwise it is shown only when scrolling up by more than 10
                // pixels in one step, so small jitters do not show it.
                if (firstVisibleItemPosition < 2) {
                    notifyPitchShown()
                } else {
                    if (dy < -10) {
                        notifyPitchDismissed()
                    }
                }

            }
        })
    }

    /**
     * Latches after the first positive count so the button label is written only once.
     */
    private var countLabelSet = false

    /**
     * Counts of zero or less leave the label unchanged and do not latch, so a later positive count
     * can still set it. Example: counts 0, 7 then 9 give the label "(7)" after the connect_all
     * text, and 9 is ignored.
     */
    private fun updateConnectAllButton(count: Int) {
        if (countLabelSet) {
            return
        }
        if (count > 0) {
            countLabelSet = true
            mRoot.btn_conect_all.text = "${requireContext().getString(R.string.connect_all)} (${count})"
        }

    }

    private fun onConnect(id: String) {
        viewModel.handleAction(MelbeLixAction.Connect(id))
    }

    private fun showConnectSheet() {
        val fm = requireActivity().supportFragmentManager
        val beginTransaction = fm.beginTransaction()

        val sheet = ConfirmConnectsBottomSheet()

        // The sheet confirm sends ConfirmConnect with no argument, unlike the premium dialog,
        // which passes its own value.
        sheet.confirmListener = {
            viewModel.handleAction(MelbeLixAction.ConfirmConnect())

        }

        sheet.cancelListener = {
            viewModel.handleAction(MelbeLixAction.Dismiss)
        }
        sheet.currentProfile = {
            viewModel.handleAction(MelbeLixAction.Later)

        }
        // commitAllowingStateLoss lets the sheet be added even after state is saved, at the cost
        // of it not being restored.
        beginTransaction.add(sheet, "Connect BottomSheet").commitAllowingStateLoss()
    }

    private fun showEvriNor(
        top4Pics: List<Pair<String, String>>,
        totalCount: Int,
        message: String
    ) {
        val fm = requireActivity().supportFragmentManager
        val beginTransaction = fm.beginTransaction()

        val paymentReferralModel = PaymentUtils.getPaymentReferralModel(eventJourney)
        val gender = preferenceHelper.getGender().name
        // Blank picture values become null, and the list keeps its size and order. Example:
        // [("","a"),("u","b")] gives [null,"u"]. The second element (the caption) is not used.
        val avatars = top4Pics.map {
            if (it.first.isBlank()) {
                null
            } else {
                it.first
            }
        }

        // Read through AppPreferenceHelper directly rather than the injected preferenceHelper.
        val memberLogin = AppPreferenceHelper.getInstance(requireContext()).getMemberLogin()
        val pitch =
            NewEvriNor3.newInstance(
                paymentReferralModel,
                gender,
                message,
                avatars,
                memberLogin,
                totalCount = totalCount
            )

        // Cancel and purchase map to separate actions, so the view model decides the next state
        // after the pitch closes.
        pitch.setCancelListener {
            viewModel.handleAction(MelbeLixAction.PitchCancelled)
        }
        pitch.setPurchaseListener {
            viewModel.handleAction(MelbeLixAction.PitchAccepted)
        }
        beginTransaction.add(pitch, "").commitAllowingStateLoss()

    }

    private fun subscribe() {
        viewModel.observeState().observe(viewLifecycleOwner) {
            handleState(it)
        }
    }

    /**
     * A null state matches no branch and does nothing; Exit and Finished both close the screen.
     */
    private fun handleState(state: MelbeLixViewState?) {
        when (state) {
            MelbeLixViewState.ShowLoading -> {
                // ShowLoading shows the host's shimmer; it is hidden again only by the delayed
                // block after ShowItems.
                notifyConnectSuccess()
            }
            MelbeLixViewState.Idle -> {
            }
            MelbeLixViewState.Exit -> {
                exitScreen()
            }
            MelbeLixViewState.Finished -> {
                exitScreen()
            }
            is MelbeLixViewState.ShowItems -> {
                showConnectAllAfterDelay()
                // Copies the items into a new list before handing them to the adapter.
                val toList = state.items.toList()
                mAdapter.setItems(toList, state.showHeading, headingText)
                updateConnectAllButton(state.connectCount)
            }
            is MelbeLixViewState.ShowEvriNor -> {
                showEvriNor(state.stats.avatars, state.stats.totalCount, state.message)
            }
            MelbeLixViewState.ShowGoToMatches -> {
                animateConnectAllButton()
            }
            MelbeLixViewState.ShowConnectSheet -> {
                showConnectSheet()
            }
            is MelbeLixViewState.ShowPremiumConfirmation -> {
                showPremiumConfirmation(state.stats, state.message)

            }
        }
    }

    /**
     * daysLeft receives the state's message text and is passed to the dialog unchanged.
     */
    private fun showPremiumConfirmation(stats: AvatarStats, daysLeft: String) {
        val fm = requireActivity().supportFragmentManager
        val beginTransaction = fm.beginTransaction()


        // Same blank-to-null avatar mapping as in showEvriNor.
        val avatars = stats.avatars.map {
            if (it.first.isBlank()) {
                null
            } else {
                it.first
            }
        }
        val pitch =
            PremiumConfirmationDialog.newInstance(avatars, daysLeft, stats.totalCount)

        pitch.setCancelListener {
            viewModel.handleAction(MelbeLixAction.Dismiss)
        }

        pitch.setConfirmListener {
            // Cleared before the action is sent, so isReplayRequested returns false from the
            // moment connects are confirmed.
            canExit = false
            viewModel.handleAction(MelbeLixAction.ConfirmConnect(it))
        }
        pitch.setCloseListener {
            viewModel.handleAction(MelbeLixAction.Later)
        }
        beginTransaction.add(pitch, "").commitAllowingStateLoss()
    }


    /**
     * Animates the connect-all button, then switches it to the go-to-today's-matches button
     */
    private fun animateConnectAllButton() {
        d_2.h(mRoot.btn_conect_all)
            .B(100f, 300f)
            .e(800L)
            .n { showGoToMatchesButton() }.w()


    }

    /**
     * Replaces the click listener, so after this a tap exits the screen instead of sending
     * ConnectAllClicked.
     */
    private fun showGoToMatchesButton() {
        mRoot.btn_conect_all.text = getString(R.string.go_to_todays_matches)
        mRoot.btn_conect_all.setOnClickListener { exitScreen() }

        d_2.h(mRoot.btn_conect_all)
            .B(300f, 0f)
            .e(800L)
            .w()

    }


    override fun onLoadStarted() {
        viewModel.handleAction(MelbeLixAction.Refresh)

    }

    override fun onLoadFinished() {
        // Scrolls to the top and then reports ScrolledToTop to the view model.
        mRoot.recycler_view.smoothScrollToPosition(0)
        viewModel.handleAction(MelbeLixAction.ScrolledToTop)

    }

    override fun onRetry() {
        viewModel.handleAction(MelbeLixAction.Refresh)
    }

    /**
     * Each read builds a new EventJourney through the factory, and assignments are ignored, so
     * callers always see a freshly created value.
     */
    override var eventJourney: EventJourney
        get() = eventJourneyFactory.create(
            EventJourney(), ProfileTypeConstants.bulk_interest,
            getScreenID(), null, null
        )
        set(_) {}

    override fun getScreenID(): SCREEN {
        return SCREEN.BULK_INTEREST
    }

    override fun getTAG(): String {
        return logTag
    }

    /**
     * Returns true until the premium dialog confirm has cleared canExit.
     */
    override fun isReplayRequested(): Boolean {
        return canExit
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model must exist before anything below sends actions to it, and
        // setTrackingContext is set before Load so the load is tracked with the trigger type.
        viewModel = ViewModelProvider(this, viewModelFactory).get(MelbeLixViewModel::class.java)
        viewModel.setTrackingContext(triggerType, eventJourney)

        // setupRecycler must run before subscribe, because the ShowItems branch of handleState
        // uses mAdapter and reading an unset lateinit throws.
        setupRecycler()
        subscribe()
        viewModel.handleAction(MelbeLixAction.Load)
        // Added after Load is sent, so scroll reports begin only after loading has been requested.
        setupScrollListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before any @Inject field is read, including the provider access
        // below.
        Injector.getInjector().inject(this)
        // A missing argument keeps the default; an unknown name makes valueOf throw, and the catch
        // falls back to dailyTrigger.
        arguments?.getString(triggerTypeKey, null)?.let {
            triggerType = try {
                OnboardingRepo.TriggerType.valueOf(it)
            } catch (e: Exception) {
                OnboardingRepo.TriggerType.dailyTrigger
            }
        }
        // The provider's trigger type is read here only for tracing; the value is not used
        melbeLixTriggerProvider.triggerType

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        mRoot = inflater.inflate(R.layout.bulk_interest_fragment, container, false) as ViewGroup
        return mRoot
    }
}
