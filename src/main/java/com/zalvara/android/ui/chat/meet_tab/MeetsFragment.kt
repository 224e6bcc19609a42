/*
 * Shows the Meets tab: members online for calls in a horizontal list inside a drawer, and the call
 * logs in a vertical list. Both lists are fed by the view model's two LiveData states and drawn by
 * instances of one adapter class, which picks a row type per item. Scrolling reports the last
 * visible position to the view model, and onResume refreshes both lists. A tap on a member, or on
 * a log's call back, goes through call, which hands the flow to initiateLorreVio with pitch as the
 * upgrade path. askCallPermissions initializes the call manager once the camera and microphone are
 * granted.
 */
package com.zalvara.android.ui.chat.meet_tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.di.Injector
import com.telishaadi.android.R
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.base.EventJourneyFragment
import com.zalvara.android.ui.chat.meet.GetProfilesForCall
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.IZalvaraMeetRepo
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.utils.ZalvaraMeetPermissionHandler
import com.zalvara.android.ui.relationship.views.EvriNorType
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import databinding.FragmentMeetsBinding
import databinding.ItemMeetLogBinding
import databinding.ItemMeetOnlineMemberBinding
import databinding.ItemMeetUpgradeBannerBinding
import displayable.DisplayableItem
import lorrevio.initiateLorreVio
import meetstate.MeetUiState
import permission.PermissionHelper
import tracking.ChatListingTracking
import javax.inject.Inject

/**
 * The Meets tab (beside the Chats tab): the members online for calls now in a drawer that opens by
 * itself the first time ("call someone now"), and the member's call logs below, each with its
 * call back. A premium member calls (the call permissions first); a free member gets the premium
 * pitch (page origin online_members_zalvara_meet). Without the call permissions and without
 * calls, the logs ask for them.
 */
class MeetsFragment : EventJourneyFragment<FragmentMeetsBinding>() {

    @Inject
    lateinit var zalvaraMeetManager: IZalvaraMeetManager

    @Inject
    lateinit var viewModelFactory: androidx.lifecycle.ViewModelProvider.Factory

    @Inject
    lateinit var getProfilesForCall: GetProfilesForCall

    @Inject
    lateinit var zalvaraMeetRepo: IZalvaraMeetRepo

    @Inject
    lateinit var evriNorLauncher: EvriNorLauncher

    @Inject
    lateinit var meetPermissionState: MeetPermissionState

    @Inject
    lateinit var chatListingTracking: ChatListingTracking

    /**
     * The factory is only injected in onCreate, so the view model must not be read before then.
     */
    private val viewModel: MeetsViewModel by viewModels { viewModelFactory }

    /**
     * Two adapters of the same class: each row's type comes from its item, not from the list it
     * belongs to.
     */
    private val onlineMembers = ItemsAdapter()
    private val logs = ItemsAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_meets

    override fun getScreenID(): SCREEN = SCREEN.ZALVARA_MEET

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate and before onViewCreated, where the injected fields
        // are first used.
        Injector.getInjector().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvOnlineMembers.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvOnlineMembers.adapter = onlineMembers
        binding.rvMeetLogs.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMeetLogs.adapter = logs
        // The header flips the drawer against its current visibility.
        binding.onlineHeader.setOnClickListener { showDrawer(!binding.onlineDrawer.isVisible) }
        // The continuation is empty: granting from this button only initializes the call manager
        // and records the permission.
        binding.btnAllowCalls.setOnClickListener { askCallPermissions {} }
        // Every scroll event, in either direction, sends the last visible position; no threshold
        // is applied here.
        binding.rvMeetLogs.addOnScrollListener(pageWatcher { viewModel.setCurrentPositionForLogs(it) })
        binding.rvOnlineMembers.addOnScrollListener(pageWatcher { viewModel.setCurrentPositionForOnlineMembers(it) })
        // Bound to the view's lifecycle, so updates stop when the view is destroyed and start
        // again on a new view.
        viewModel.subscribeToMeetsLogState().observe(viewLifecycleOwner) { renderLogs(it) }
        viewModel.subscribeToMeetsOnlineMembersState().observe(viewLifecycleOwner) { renderOnlineMembers(it) }
    }

    override fun onResume() {
        super.onResume()
        chatListingTracking.trackScreenOpen(eventJourney, "meets")
        // Runs on every return to the tab, the first display included, so both lists are reloaded
        // each time.
        viewModel.refreshMeetLogs(true)
        viewModel.refreshOnlineMembers()
    }

    private fun renderLogs(state: MeetsLogStateViewState) {
        // The list and the state panel never show together: the list only with MeetsLogState, the
        // panel in every other state.
        binding.rvMeetLogs.isVisible = state is MeetsLogStateViewState.MeetsLogState
        binding.logsState.isVisible = state !is MeetsLogStateViewState.MeetsLogState
        binding.btnAllowCalls.isVisible = state == MeetsLogStateViewState.PermissionNotGrantedState
        // Any state not named here, such as an error, shows the generic error text.
        binding.tvLogsState.setText(when (state) {
            MeetsLogStateViewState.Loading -> R.string.meets_loading
            MeetsLogStateViewState.EmptyState -> R.string.meets_no_calls
            MeetsLogStateViewState.PermissionNotGrantedState -> R.string.meets_allow_calls
            else -> R.string.meets_error
        })
        // Only the log state carries rows. Other states keep the adapter's last rows behind the
        // hidden list.
        if (state is MeetsLogStateViewState.MeetsLogState) logs.submit(state.logs)
    }

    private fun renderOnlineMembers(state: MeetOnlineMembersViewState) {
        when (state) {
            is MeetOnlineMembersViewState.EmptyState -> {
                binding.tvOnlineTitle.text = state.title
                showMessage(getString(R.string.meets_nobody_online), state.showDrawer)
            }
            is MeetOnlineMembersViewState.ErrorState -> {
                binding.tvOnlineTitle.text = state.title
                showMessage(state.message, state.showDrawer)
            }
            is MeetOnlineMembersViewState.MeetsOnlineMembersState -> {
                // A null subText keeps whatever title was shown before.
                state.subText?.let { binding.tvOnlineTitle.text = it }
                binding.tvOnlineMessage.isVisible = false
                binding.rvOnlineMembers.isVisible = true
                onlineMembers.submit(state.items)
                // This method and showMessage only ever open the drawer; closing it is left to the
                // header tap.
                if (state.showDrawer) showDrawer(true)
            }
        }
    }

    private fun showMessage(message: String, open: Boolean) {
        binding.rvOnlineMembers.isVisible = false
        binding.tvOnlineMessage.isVisible = true
        binding.tvOnlineMessage.text = message
        if (open) showDrawer(true)
    }

    private fun showDrawer(open: Boolean) {
        binding.onlineDrawer.isVisible = open
    }

    /** A call to [member]: a free member gets the premium pitch, a premium member the call. */
    private fun call(member: MeetMember, callType: CallType) {
        // The state is built from the member alone: no relationship data, a null third value and
        // false for the last flag.
        val state = MeetUiState(member.profileId, member.name, null, member.photo, MeetUiState.Relationship(null), callType, false)
        zalvaraMeetTracker.trackCallClicked(member.profileId, null)
        // pitch is passed as the upgrade path, and the trailing lambda records the permission as
        // granted. Which of them runs is decided inside initiateLorreVio.
        initiateLorreVio(this, state, getProfilesForCall, zalvaraMeetRepo, callType, {}, { pitch(member, callType) }) {
            meetPermissionState.setPermissionGranted(true)
        }
    }

    private fun pitch(member: MeetMember, callType: CallType) {
        // The old pitch type opens the payment screen at once, with the online-members origin and
        // the member's profile id. Any other type opens the launcher with the member's name,
        // gender, photo, id and call type.
        if (evriNorLauncher.evriNorType == EvriNorType.PREMIUM_PITCH_OLD) {
            ZalvaraUtils.showPaymentActivityReferral(activity, "online_members_zalvara_meet", member.profileId, PaymentUtils.getPaymentReferralModel(eventJourney))
        } else {
            evriNorLauncher.launchEvriNor(EvriNorData(member.name, member.gender, member.photo, member.profileId, callType), requireActivity(), eventJourney)
        }
    }

    /** The call permissions; granted, the member is signed up for calls and [then] goes on. */
    private fun askCallPermissions(then: () -> Unit) {
        ZalvaraMeetPermissionHandler.requestSdkPermissions(permissionHelper, object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted(requestCode: Int) {
                // The call manager is initialized only after the grant, before the permission
                // state is recorded and then runs.
                zalvaraMeetManager.initialize()
                meetPermissionState.setPermissionGranted(true)
                then()
            }

            // A repeated refusal is ignored here: nothing is tracked and then never runs.
            override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) {}
        })
    }

    /** The member's video call when the member takes them, else a voice call. */
    private fun callTypeOf(member: MeetMember) = if (member.video?.canMeet == true) CallType.Video else CallType.Voice

    private fun pageWatcher(position: (Int) -> Unit) = object : RecyclerView.OnScrollListener() {
        // Only a LinearLayoutManager reports a position; with any other manager nothing is sent.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            (recyclerView.layoutManager as? LinearLayoutManager)?.let { position(it.findLastVisibleItemPosition()) }
        }
    }

    /** The online members (with the premium banner) or the call logs. */
    private inner class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<DisplayableItem> = emptyList()

        fun submit(items: List<DisplayableItem>) {
            this.items = items
            // Every submit redraws the whole list, without diffing.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * MeetUpgradeBanner is matched by equality rather than by type. Items of any other kind
         * get an empty placeholder view.
         */
        override fun getItemViewType(position: Int) = when (items[position]) {
            is OnlineMeetMember -> MEMBER
            is MeetLog -> LOG
            MeetUpgradeBanner -> BANNER
            else -> PLACEHOLDER
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                // Only member rows get a holder class of their own. The tap computes the call type
                // from the member's video setting.
                MEMBER -> MeetOnlineMemberViewHolder(ItemMeetOnlineMemberBinding.inflate(inflater, parent, false)) { call(it, callTypeOf(it)) }
                LOG -> object : RecyclerView.ViewHolder(ItemMeetLogBinding.inflate(inflater, parent, false).root) {}
                BANNER -> object : RecyclerView.ViewHolder(ItemMeetUpgradeBannerBinding.inflate(inflater, parent, false).root) {}
                else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Placeholder items match no branch, so their empty view is left as it is.
            when (val item = items[position]) {
                is OnlineMeetMember -> (holder as MeetOnlineMemberViewHolder).bind(item)
                is MeetLog -> ItemMeetLogBinding.bind(holder.itemView).run {
                    tvName.text = item.name
                    tvEvent.text = item.messages?.message
                    tvOnline.isVisible = item.onlineStatus == MeetOnlineStatus.ONLINE
                    // A log's own call type comes first. Without one, the member's video setting
                    // decides, as for online members.
                    btnCallBack.setOnClickListener { call(item, item.callType ?: callTypeOf(item)) }
                }
                MeetUpgradeBanner -> ItemMeetUpgradeBannerBinding.bind(holder.itemView).btnUpgrade.setOnClickListener {
                    // The banner opens payment with the same origin as the member pitch, but with
                    // no profile id.
                    ZalvaraUtils.showPaymentActivityReferral(activity, "online_members_zalvara_meet", null, PaymentUtils.getPaymentReferralModel(eventJourney))
                }
            }
        }
    }

    private companion object {
        /**
         * Row view type ids; they only need to differ from one another.
         */
        const val MEMBER = 1
        const val LOG = 2
        const val BANNER = 3
        const val PLACEHOLDER = 4
    }
}
