/*
 * Adds a footer of similar profiles to the base profile detail fragment, driven by SimilarHelper
 * and ZalveTiaViewModel. An action response first goes to actionResponseListener. If that listener
 * does not consume it, the response updates the detail view model and then either the similar view
 * model or the stored CTA state. handleActionResponse then runs while the fragment is added. When
 * the similar view model emits SimilarActionDone, similar profiles are shown and the state is
 * reset. Hiding the fragment, or an empty banner result, hides the footer. The recycler's bottom
 * padding switches between 115 dp and 175 dp.
 */
package com.zalvara.android.ui.profile.detail

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.ContactStringConstants
import com.zalvara.android.ui.matches.MatchesBannerSource
import com.zalvara.android.ui.matches.SimilarHelper
import com.zalvara.android.ui.matches.SimilarProfilesAdapter
import com.zalvara.android.ui.matches.revamp.data.ZalveTiaInput
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.UserActionUtils
import app.inject.lordetor.LordeTorLauncher
import app.inject.lordetor.handleActionResponse
import app.chat.di.Injector as AppInjector
import javax.inject.Inject
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import zalvetia.SimilarActionDone
import app.zalvetia.ZalveTiaUiState
import app.zalvetia.ZalveTiaViewModel

class ProfileDetailFragment2 : BaseProfileDetailFragment2(), ContactStringConstants {

    /**
     * Both are cleared in onDetach, and every use goes through a safe call, so a detached fragment
     * does nothing with them.
     */
    var matchesListener: ContactStringConstants? = null
    var similarAdapter: SimilarProfilesAdapter? = null
    /**
     * Set from param3: false sends unconsumed action results to similarViewModel, while true, or
     * null when there are no arguments, updates the CTA state in the database instead.
     */
    private var extraFlag: Boolean? = null
    @Inject
    lateinit var lordeTorLauncher: LordeTorLauncher
    /**
     * Lazy, so requireActivity runs only on first use, in setUp after attachment, instead of
     * during construction.
     */
    val similarHelper: SimilarHelper by lazy { SimilarHelper(requireActivity(), this, true) }

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        AppInjector.getComponent().inject(this)
        extraFlag = arguments?.getBoolean("param3")
        // Observed with the fragment as owner, not the view owner. Every non-null profile detail
        // emission passes zalveTiaContainer's current height to the adapter, and that height is 0
        // before layout.
        viewModel.profileDetail.observe(this, this::onSimilarHeightResolved)
    }

    override fun setUp() {
        super.setUp()
        similarHelper.init(binding.root)
    }

    /**
     * Asks the banner source for 10 matches.
     */
    private fun loadSimilarProfiles(): List<MiniProfileData> = MatchesBannerSource().getMatches(10)

    override fun onDetach() {
        super.onDetach()
        matchesListener = null
        similarAdapter = null
    }

    override fun updateVisibility(visible: Boolean) {
        // The early return stops onVisibilityChanged from firing twice for the same state.
        if (isFragmentVisible == visible) return // Already correct state
        isFragmentVisible = visible   // Update visibility state
        similarHelper.onVisibilityChanged()
    }

    /**
     * let with an empty block makes the override return Unit whether or not matchesListener is
     * null.
     */
    override fun onResumeMatches() = matchesListener?.onResumeMatches().let { }

    override fun onPauseMatches() = matchesListener?.onPauseMatches().let { }

    /**
     * The run block executes even when matchesListener is null, so expanded padding is always
     * applied on refresh.
     */
    override fun onRefreshRequested() = matchesListener?.onRefreshRequested().run {
        applyExpandedPadding()
    }

    override fun onActionResponse(actionResponse: Resource<ActionResponse>) {
        super.onActionResponse(actionResponse)
        actionStateListener.onActionStateReceived(actionResponse)
    }

    private val actionStateListener = object : ActionStateListener<Resource<ActionResponse>> {
        override fun onActionStateReceived(data: Resource<ActionResponse>): Boolean {
            // A null listener counts as not consumed, so the default handling below runs.
            var consumed = actionResponseListener?.onActionStateReceived(data) ?: false
            if (!consumed) {
                viewModel.onActionResult(data)
                if (extraFlag == false){
                    similarViewModel.onConnectResource(data)
                }else{
                    profile?.let { UserActionUtils.updateCtaNewActionStateToDb(it.toMiniData()) }
                }
            }
            // The check is needed because childFragmentManager throws IllegalStateException when
            // the fragment is not attached.
            if (isAdded) {
                handleActionResponse(data, childFragmentManager, this@ProfileDetailFragment2, lordeTorLauncher, eventJourney.source)
            }
            return consumed
        }
    }

    /**
     * Scoped to this fragment through the base class's viewModelFactory, so each detail page keeps
     * its own similar-profile state.
     */
    val similarViewModel: ZalveTiaViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ZalveTiaViewModel::class.java)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // viewLifecycleOwner stops the observer when the view is destroyed, and a new view gets a
        // fresh observer.
        similarViewModel.getUiState().observe(viewLifecycleOwner) { uiState ->
            onSimilarActionDone(uiState)
        }
    }

    private fun onSimilarActionDone(state: ZalveTiaUiState?) {
        when (state) {
            is SimilarActionDone -> {
                handleSimilarInput(state.input)
                // Resetting stops a new observer from receiving SimilarActionDone again, since
                // LiveData hands its latest value to each new observer.
                similarViewModel.resetState()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only a page with a profile id hides the footer and switches to compact padding when it
        // becomes invisible.
        if (hasProfileId && !isVisibleToUser) {
            hideSimilarFooter()
        }
    }

    private fun handleSimilarInput(input: ZalveTiaInput) {
        similarHelper.showSimilarProfiles(input)
    }

    private fun hideSimilarFooter() {
        similarHelper.hide(true)
        applyCompactPadding()
    }

    private fun applyCompactPadding() {
        // Compact padding leaves 115 dp under the list, against 175 dp once the footer is
        // expanded.
        binding.rvProfileDetail.setPadding(0, 0, 0, ZalvaraUtils.convertDip2Pixels(binding.rvProfileDetail.context, 115))
    }

    private fun applyExpandedPadding() {
        binding.rvProfileDetail.setPadding(0, 0, 0, ZalvaraUtils.convertDip2Pixels(binding.rvProfileDetail.context, 175))
    }

    private fun onSimilarHeightResolved(resource: Resource<*>?) {
        resource?.let {
            val zalveTiaContainerHeight = binding.zalveTiaContainer.height
            similarAdapter?.setContainerHeight(zalveTiaContainerHeight)
        }
    }

    fun scrollToTop() {
        binding.rvProfileDetail.scrollToPosition(0)
        binding.appBar.setExpanded(true, true)
    }

    companion object Factory {
        /**
         * param1 holds the profile id and param2 the type name, and param3 becomes extraFlag in
         * onCreate.
         */
        fun create(profileId: String, profileType: ProfileTypeConstants, eventJourney: EventJourney, param3: Boolean): ProfileDetailFragment2 {
            val fragment = ProfileDetailFragment2()
            val args = Bundle()
            args.putString("param1", profileId)
            args.putString("param2", profileType.toString())
            args.putBoolean("param3", param3)
            BaseFragment.putEventJourney(args, eventJourney)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For 2022, a non-empty banner result is shown starting at CURRENT_POSITION, which is
            // 0 when data or the extra is missing. An empty result hides the footer.
            2022 -> {
                val similarProfiles = loadSimilarProfiles()
                when (similarProfiles.isNullOrEmpty()) {
                    false -> {
                        val position = data?.getIntExtra("CURRENT_POSITION", 0) ?: 0
                        similarHelper.showProfiles(similarProfiles, position)
                    }
                    true -> {
                        similarHelper.hide(true)
                    }
                }
            }
        }
    }
}
