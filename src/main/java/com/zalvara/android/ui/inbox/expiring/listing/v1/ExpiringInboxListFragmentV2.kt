/*
 * Shows the expiring-interests inbox by turning each state collected from an injected view model
 * into a UI step: loading a child listing fragment, showing or hiding an accept-all button,
 * switching the header, or opening a NewEvriNor3 dialog. Dependencies are injected in onCreate,
 * and the view model is only reached afterwards, from onCreateView. The button and header are
 * owned by the parent fragment, or failing that by the activity, through the IHaveAcceptAllButton
 * and ICanChangeHeader interfaces. When the host calls acceptAll, the fragment sends an AcceptAll
 * action back to the view model and records a tracking event.
 */
package com.zalvara.android.ui.inbox.expiring.listing.v1

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.model.EvriNorProfileData
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestCase
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.v2.MultiInboxListingFragmentV2
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor3
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.tracking.ProjectTracking
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import com.telishaadi.android.R
import databinding.FragmentExpiringInboxListBinding
import app.chat.di.Injector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import javax.inject.Inject

class ExpiringInboxListFragmentV2 : BaseFragment(), ICanAcceptAll {
    /**
     * Copied from the "param1" and "param2" arguments in onCreate; stays null when there are no
     * arguments or the key is absent.
     */
    private var param1: String? = null
    private var param2: String? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var preferenceHelper: IPreferenceHelper
    @Inject
    lateinit var projectTracking: ProjectTracking
    @Inject
    lateinit var expiringInterestCase: ExpiringInterestCase
    @Inject
    lateinit var kafkaTracker: SnowPlowKafkaTracker
    /**
     * Created lazily, so the factory is first read in onCreateView after injection; reading it
     * before onCreate injects would throw for the uninitialised lateinit.
     */
    private val viewModel: ExpiringInboxListViewModel by viewModels { viewModelFactory }
    override fun getScreenID(): SCREEN {
        return SCREEN.INBOX_EXPIRING
    }
    override fun getProfileType(): ProfileTypeConstants {
        return ProfileTypeConstants.received_expiring
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
        // Must run before anything reads viewModel or the other @Inject fields.
        Injector.getInjector().inject(this)
    }

    /**
     * Only assigned in onCreateView; reading it earlier throws.
     */
    lateinit var mBinding: FragmentExpiringInboxListBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // No container is passed, so the inflated root is not attached to a parent here.
        mBinding = FragmentExpiringInboxListBinding.inflate(inflater)
        // Collection is tied to the view lifecycle, so it is cancelled when the view is destroyed
        // and restarted with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect {
                when (it) {
                    ExpiringInboxListViewModel.States.Initialise -> {
                        loadListingFragment()
                    }
                    ExpiringInboxListViewModel.States.HideAcceptAllButton -> {
                        hideAcceptAllButton()
                    }
                    ExpiringInboxListViewModel.States.ShowAcceptAllButton -> {
                        showAcceptAllButton()
                    }
                    is ExpiringInboxListViewModel.States.ShowEvriNor -> {
                        // The avatars' photo-url pairs, and their count passed on as relatednum.
                        showEvriNor(it.avatars.avatars, it.avatars.totalCount, "expiring_list")
                    }
                    is ExpiringInboxListViewModel.States.ShowAcceptAllHeading -> {
                        showAcceptAllHeading(it.count)
                    }
                    is ExpiringInboxListViewModel.States.ShowDefaultHeader -> {
                        showDefaultHeader(it.count)
                    }

                }
            }
        }
        // lifecycleScope runs on Dispatchers.Main.immediate, so the collector above has already
        // subscribed when Start is sent.
        viewModel.setAction(ExpiringInboxListViewModel.Actions.Start)
        return mBinding.root
    }

    /**
     * Uses replace into placeHolder, so a repeated Initialise swaps the child listing instead of
     * stacking a second one.
     */
    fun loadListingFragment() {
        val listingFragment = MultiInboxListingFragmentV2()
        val bundle = Bundle()
        bundle.putString("inbox_screen", INBOX_SCREEN.EXPIRING.toString())
        // A one-element list holding only the received_expiring type name.
        bundle.putStringArrayList("profile_types", arrayListOf(ProfileTypeConstants.received_expiring.name))
        bundle.putString("inbox_enable_stickey_headers", MultiInboxListingFragmentV2.InboxListingHeaderMode.disabled.name )
        listingFragment.arguments = bundle
        // commit is asynchronous, so the child is attached on a later main-thread pass.
        childFragmentManager.beginTransaction().replace(R.id.placeHolder, listingFragment).commit()
    }

    fun showAcceptAllButton() {
        // The parent fragment wins over the activity; if neither implements the interface, the
        // button is left untouched, but the event below is still tracked.
        if (parentFragment is IHaveAcceptAllButton) {
            (parentFragment as IHaveAcceptAllButton).showButton()
        } else if (requireActivity() is IHaveAcceptAllButton) {
            (requireActivity() as IHaveAcceptAllButton).showButton()
        }
        trackExpiringProject("accept_all_button_shown")
    }


    fun hideAcceptAllButton() {
        // Same lookup order as showAcceptAllButton; requireActivity throws if the fragment is
        // detached.
        if (parentFragment is IHaveAcceptAllButton) {
            (parentFragment as IHaveAcceptAllButton).hideButton()
        } else if (requireActivity() is IHaveAcceptAllButton) {
            (requireActivity() as IHaveAcceptAllButton).hideButton()
        }
    }
    /**
     * Only the first string of each pair is used; relatednum defaults to 0 when omitted.
     */
    fun showEvriNor(pairList: List<Pair<String, String>> , relatednum:Int = 0, screenName: String,) {
        // The dialog goes to the activity's fragment manager, not childFragmentManager.
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        val paymentReferralModel = PaymentUtils.getPaymentReferralModel(eventJourney)

        val evriNor = NewEvriNor3.getInstance(
            model = paymentReferralModel,
            UserGender = preferenceHelper.getGender().name,
            screenName = screenName,
            selectedProfilePhotoUrl = pairList.map { if(it.first.isNullOrBlank()) null else it.first },
            userid = AppPreferenceHelper.getInstance(requireContext()).getMemberLogin(),
            actionType = EvriNorProfileData.EvriNorActionType.TYPE_ACCEPT,
            relatednum = relatednum
        ).apply {
            // The shared no-op listeners make cancel and dismiss trigger nothing in this screen.
            setCancelListener(NoOpCancelListener)
            onDismissListener = NoOpDismissListener
        }
        // Unlike commit, commitAllowingStateLoss does not throw after state is saved, though the
        // dialog can then be lost on restore; the tag is empty.
        transaction.add(evriNor, "").commitAllowingStateLoss()
    }

    fun showAcceptAllHeading(number: Int) {
        // Parent fragment first, then activity; nothing happens if neither implements
        // ICanChangeHeader.
        if (parentFragment is ICanChangeHeader) {
            (parentFragment as ICanChangeHeader).showAcceptAllHeading(number)
        } else if (requireActivity() is ICanChangeHeader) {
            (requireActivity() as ICanChangeHeader).showAcceptAllHeading(number)
        }
    }

    fun showDefaultHeader(number: Int) {
        // The count is passed as myReceivedRequestsCount.
        if(parentFragment is ICanChangeHeader){
            (parentFragment as ICanChangeHeader).showDefaultHeading(myReceivedRequestsCount = number)
        } else if (requireActivity() is ICanChangeHeader) {
            (requireActivity() as ICanChangeHeader).showDefaultHeading(myReceivedRequestsCount = number)
        }
    }
    /**
     * The payload combines the expiring_interest_inbox project name, the event name and the bucket
     * from expiringInterestCase.
     */
    private fun trackExpiringProject(eventName: String) {
        kafkaTracker.track(
            schema = Schema.generic_project_tracking_schema,
            payload = projectTracking.getTrackingPayload(
                ProjectTracking.ProjectNames.expiring_interest_inbox,
                eventName,
                expiringInterestCase.getBucket()
            )
        )
    }

    /**
     * Delegates the work to the view model and passes along the current eventJourney.
     */
    override fun acceptAll() {
        viewModel.setAction(ExpiringInboxListViewModel.Actions.AcceptAll(eventJourney = eventJourney))
        trackExpiringProject("event_accept_all")
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ExpiringInboxListFragmentV2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ExpiringInboxListFragmentV2().apply {
                // Uses the same keys that onCreate reads back.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
