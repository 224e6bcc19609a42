/*
 * Shows the Chats tab's rows through a delegate that gives each view holder its own view model.
 * Each view model is taken from the Injector and set up with the journey and the summary-only
 * flag. The row's taps are wired to that view model, and its state and events are observed on the
 * host's view lifecycle. Binding only points the holder's view model at the item's profile, and
 * the view redraws when that view model publishes.
 */
package chatdelegate

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.chat.di.Injector
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.state.ProfileChatListItemViewModel
import app.chat.state.ProfileMessageView
import app.chat.state.ScreenState
import chatlist.ChatItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.ProfileChatListItemView
import com.zalvara.android.ui.chat.meet.receivers.CallType
import items.ListItem
import mvi.MviView
import profilechat.ProfileChatActions

/** The Chats tab's rows ([ChatItem]) as [ProfileChatListItemView]s, each run by its own row view model. */
object ChatDelegateFactory {

    /**
     * [host] gets the rows' screen events first (profile page, misuse report) and owns the rows'
     * observers; [showProfileSummaryOnly] makes the rows show the profile's summary, never the
     * last message.
     */
    fun <T> create(host: T, eventJourney: EventJourney, showProfileSummaryOnly: Boolean): AdapterDelegate<List<ListItem>>
        where T : Fragment, T : ActionStateListener<ScreenState> =
        ChatRowDelegate(host, eventJourney, showProfileSummaryOnly) { parent, actions ->
            ProfileChatListItemView(parent.context).also {
                // Taps go to the row's view model; the host gets the row's screen-level events.
                it.action = actions
                it.parentActionListener = host
            }
        }
}

/** What a row's taps do, run by the row's view model. */
class ChatRowActions(private val viewModel: ProfileChatListItemViewModel) : ProfileChatActions {
    override fun openChat() = viewModel.trackChatOpened()
    /**
     * False until the view model has a state, since a null showCallIcon is not equal to true.
     */
    override fun isVideoMeetEnabled(): Boolean = viewModel.observeState().value?.showCallIcon == true
    override fun startCall(callType: CallType) = viewModel.onCallRequested(callType)
    override fun viewProfile() = viewModel.onOpenProfileRequested()
    /**
     * Toggles the block through onBlockProfileClicked and then asks for the misuse report;
     * cancelBlock runs only the toggle.
     */
    override fun blockMember() {
        viewModel.onBlockProfileClicked()
        viewModel.onReportMisuseRequested()
    }
    override fun cancelBlock() = viewModel.onBlockProfileClicked()
}

/** A chat row delegate: [createView] builds the row's view around its actions. */
class ChatRowDelegate<T, V>(
    private val host: T,
    private val eventJourney: EventJourney,
    private val showProfileSummaryOnly: Boolean,
    private val createView: (ViewGroup, ProfileChatActions) -> V
) : AdapterDelegate<List<ListItem>>() where T : Fragment, T : ActionStateListener<ScreenState>,
        V : View, V : MviView<ProfileMessageView, ScreenState> {

    /**
     * Keeps the row's view model with the holder, so every later bind can retarget the same one.
     */
    class RowHolder(view: View, val viewModel: ProfileChatListItemViewModel) : RecyclerView.ViewHolder(view)

    override fun isForViewType(items: List<ListItem>, position: Int) = items[position] is ChatItem

    /**
     * Runs once per holder, so a recycled holder keeps its view model and observers and is only
     * rebound.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewModel = Injector.getInjector().profileChatListItemViewModel()
        viewModel.eventJourney = eventJourney
        // Summary-only rows get a disabled view model.
        viewModel.setEnabled(!showProfileSummaryOnly)
        val view = createView(parent, ChatRowActions(viewModel))
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The subscriptions follow the host's view lifecycle, not the holder's, so they last until
        // the host's view is destroyed, whatever the recycling.
        viewModel.observeState().observe(host.viewLifecycleOwner) { view.render(it) }
        viewModel.observeEvents().observe(host.viewLifecycleOwner) { view.onEvent(it) }
        return RowHolder(view, viewModel)
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // The cast holds because this delegate claims only ChatItem positions.
        val item = items[position] as ChatItem
        (holder as RowHolder).viewModel.selectProfile(item.profileId)
    }
}
