/*
 * Hosts the received inbox screen and keeps one child fragment in R.id.placeHolder, swapping
 * between a stack view and a listing view. Either view can be wrapped in an expiring-interest
 * container. Injection runs in onCreate and the binding is inflated in onCreateView. onViewCreated
 * then gets SwitcherViewModel, observes its state and sends ListingEmpty. handleViewState turns
 * Idle into the stack content and ShowListing into the listing content. The switcher callbacks
 * only forward actions to the view model, so the child changes by way of the observed state.
 */
package com.zalvara.android.ui.inbox.received.switcher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import app.inbox.InboxDesignCase
import app.inbox.switcher.SwitcherListener
import app.inbox.switcher.SwitcherViewModel
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestCase
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.v1.MultiInboxListingFragment
import com.zalvara.android.ui.inbox.received.revamp.v2.MultiInboxListingFragmentV2
import com.zalvara.android.ui.inbox.stack.ExpiringInboxContainerFragment
import com.zalvara.android.ui.inbox.stack.IExtNavigationManager
import com.zalvara.android.ui.inbox.stack.StackInboxFragment
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.matches.revamp.ICanProvideCurrentFragmentInPager
import com.zalvara.android.ui.matches.revamp.ProfileListContainerFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.goToMyMatches
import com.zalvara.android.utils.constants.AppConstants
import com.telishaadi.android.R
import databinding.SwitcherListingStackBinding
import usecase.FilterInInboxUseCase
import inboxusecase.InboxTabPositionUseCase
import javax.inject.Inject

class SwitcherListingStackFragment:Fragment(),SwitcherListener, IExtNavigationManager,ICanProvideCurrentFragmentInPager{

    /**
     * Assigned in onViewCreated, so switchToListing and switchToQR assume the view has been
     * created.
     */
    private lateinit var viewModel : SwitcherViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var inboxDesignCase:InboxDesignCase

    @Inject
    lateinit var expiringInterestCase:ExpiringInterestCase

    @Inject
    lateinit var inboxTabPositionUseCase: InboxTabPositionUseCase

    @Inject
    lateinit var inboxFilterCase:FilterInInboxUseCase


    /**
     * Assigned in onCreateView and returned as the fragment's root view.
     */
    lateinit var mBinding : SwitcherListingStackBinding

    companion object{
        fun newInstance() = SwitcherListingStackFragment()
    }

    //listing section

    private fun loadExpiringOrListing(){
        // This is the same expiring check as showStackContent. When it is true, the listing
        // variant of the expiring container replaces the plain listing.
        if(expiringInterestCase.showUIForExpiring()){
            showExpiringListingContainer()
        }else{
            loadListingFragment()
        }

    }

    private fun showExpiringListingContainer(){
        val toShow = ExpiringInboxContainerFragment.newInstance(
            ExpiringInboxContainerFragment.SupportedFragment.inbox_listing,""
        )
        // replace drops any child already in placeHolder, so switching views never leaves two
        // children attached there.
        childFragmentManager.beginTransaction().replace(R.id.placeHolder,toShow).commit()
    }

    private fun showReceivedStackInbox(){
        val fragment = StackInboxFragment()
        // The keys are plain strings read by the child. Filtered-out profiles are allowed, and
        // both received and received_filtered_out profile types are requested.
        val bundle = Bundle().apply {
            putBoolean(
                "argument_allow_filteredout_profile",
                true
            )
            putString(
                "inbox_screen",
                INBOX_SCREEN.RECEIVED.toString()
            )
            putStringArrayList(
                "profile_types",
                arrayListOf(
                    ProfileTypeConstants.received_inbox.name,
                    ProfileTypeConstants.received_filtered_out.name
                )
            )
        }
        fragment.arguments = bundle
        childFragmentManager.beginTransaction().replace(R.id.placeHolder,fragment).commit()
    }

    private fun showExpiringStackContainer(){
        val expiringStackContainer = ExpiringInboxContainerFragment.newInstance(
            ExpiringInboxContainerFragment.SupportedFragment.inbox_stack,""
        )
        childFragmentManager.beginTransaction().replace(R.id.placeHolder,expiringStackContainer).commit()
    }

    private fun showStackContent(){
        if(expiringInterestCase.showUIForExpiring()){
            showExpiringStackContainer()
        }else{
            showReceivedStackInbox()
        }

    }


    /**
     * Both branches run a child fragment transaction, which is why each one first checks that the
     * fragment is added and not detached.
     */
    private fun handleViewState(state: SwitcherViewModel.SwitcherUiState){
        when(state){

            SwitcherViewModel.SwitcherUiState.Idle -> {
                // childFragmentManager is only usable while the fragment is attached, so a state
                // delivered while it is leaving is ignored.
                if(isAdded && !isDetached){
                    showStackContent()
                }
            }

            SwitcherViewModel.SwitcherUiState.ShowListing -> {
                if(isAdded && !isDetached){
                    loadExpiringOrListing()
                }
            }
        }
    }

    /**
     * Uses the same screen and profile types as the stack view and adds a header mode chosen by
     * the filter case.
     */
    private fun loadListingFragment() {
        val fragment = createListingFragment()
        val bundle = Bundle()
        bundle.putString(
            "inbox_screen",
            INBOX_SCREEN.RECEIVED.toString()
        )
        bundle.putStringArrayList(
            "profile_types",
            arrayListOf(
                ProfileTypeConstants.received_inbox.name,
                ProfileTypeConstants.received_filtered_out.name
            )
        )
        /**
         * the [MultiInboxListingFragment] is shown in appbar mode when the filter case allows it,
         * otherwise in stickey header mode
         */
        bundle.putString(
            "inbox_enable_stickey_headers",
            if(inboxFilterCase.isAppbarHeaderEnabled()) MultiInboxListingFragmentV2.InboxListingHeaderMode.appbar.name else MultiInboxListingFragmentV2.InboxListingHeaderMode.enabled.name
        )
        fragment.arguments = bundle
        childFragmentManager.beginTransaction().replace(R.id.placeHolder,fragment).commit()
    }

    private fun subscribe(){
        // Observing with viewLifecycleOwner ties the subscription to the view, so it ends when the
        // view is destroyed and the next onViewCreated adds it again.
        viewModel.getState().observe(
            viewLifecycleOwner, Observer { handleViewState(it) }
        )
    }

    /**
     * Variant B gets MultiInboxListingFragmentV2, which must be a MultiInboxListingFragment
     * subtype to fit this return type; every other case gets the original listing.
     */
    private fun createListingFragment(): MultiInboxListingFragment = if(inboxDesignCase.isVariantB())
    MultiInboxListingFragmentV2()  else MultiInboxListingFragment()

    //end listing section

    override val currentPosition: Int
        get() {
            // Delegates to the parent's position. It returns -1 when the parent does not implement
            // ICanProvideCurrentFragmentInPager, including when there is no parent.
            val parentFragment = parentFragment
            return if(parentFragment is ICanProvideCurrentFragmentInPager){
                parentFragment.currentPosition
            }else{
                -1
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so every injected field is ready by onViewCreated and the
        // state handlers.
        Injector.injector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = SwitcherListingStackBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model outlives a view recreation while the
        // fragment lives.
        viewModel = ViewModelProvider(this,viewModelFactory).get(SwitcherViewModel::class.java)
        subscribe()
        // Sent after subscribe so that the state it produces reaches handleViewState.
        viewModel.handleAction(SwitcherViewModel.SwitcherAction.ListingEmpty)
    }


    ///inbox_nav related implementation

    override fun onEmptyState() {
        //NA
    }

    override fun redirectTo(subTab: AppConstants.REQUEST_SUB_TABS) {
        // Nothing happens unless the context is MainActivity. Every ProfileListContainerFragment
        // at the activity's top level has its tab changed, but only when the use case knows a
        // position for subTab.
        if(requireContext() is MainActivity){
            val ctx = requireContext() as MainActivity
            ctx.supportFragmentManager.fragments.forEach {
                if(it is ProfileListContainerFragment){
                    if(inboxTabPositionUseCase.hasTabPosition(subTab)){
                        it.setCurrentTab(inboxTabPositionUseCase.getTabPosition(subTab))
                    }
                }
            }
        }
    }

    override fun redirectToMatches() {
        //redirect to matches from here
        val ctx = requireActivity()
        // requireActivity throws if the fragment is not attached at the time of the call.
        ctx.goToMyMatches()
    }

    //end inbox_nav related implementation

    ///listing_stack_switcher_control
    override fun switchToListing() {
        viewModel.handleAction(SwitcherViewModel.SwitcherAction.SwitchToListing)
    }

    override fun switchToQR() {
        // The QR callback sends SwitchToStack, which leads to the stack content.
        viewModel.handleAction(SwitcherViewModel.SwitcherAction.SwitchToStack)
    }
    //end listing_stack_switcher_control
}
