package chatadapter

import action.BlockProfileAction
import action.MeetAction
import action.VideoCallAction
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.voip.tracking.MeetVOIPTracker
import chat.message.model.ChatMessage
import chat.meet.delegates.createPaidMeetActionsDelegate
import chatactions.CallRowAction
import chatactions.Meet
import chatactions.MeetActionsHandler
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import databinding.ItemChatMessageBinding
import items.ListItem
import lorrevio.createCallMissedDelegate
import lorrevio.createPremiumProfileCallDelegate
import meetaction.MeetStartMeetAction

/** The chat window's conversation rows: its messages, and its calls' events with their call rows. */
object ChatListAdapterFactory {
    fun create(actions: MeetActionsHandler, chatUIRevampBucket: ExperimentBucket, meetTrackerVOIP: MeetVOIPTracker): ChatListAdapter =
        ChatListAdapter(
            createPremiumProfileCallDelegate(actions.forCallRows()),
            createCallMissedDelegate(actions.forCallRows()),
            createPaidMeetActionsDelegate(actions.forMeetRows(), meetTrackerVOIP)
        )
}

/** A call row's block asks first, as the toolbar's does; its call back is a video call. */
internal fun MeetActionsHandler.forCallRows() = meetaction.MeetActionsHandler { action ->
    this(if (action == MeetStartMeetAction) CallRowAction(VideoCallAction) else Meet)
}

/** A call-enabled row's block asks first; its call back is a call of the row's type. */
internal fun MeetActionsHandler.forMeetRows() = object : action.MeetActionsHandler {
    override fun handleAction(action: MeetAction): Boolean =
        this@forMeetRows(if (action == BlockProfileAction) Meet else CallRowAction(action))
}

/** A text message's row. */
data class ChatTextItem(val message: ChatMessage) : ListItem

class ChatListAdapter(vararg callRows: AdapterDelegate<List<ListItem>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The rows, the newest first (row 0, at the bottom of the reversed list). */
    private var rows: List<ListItem> = emptyList()

    private val delegates = AdapterDelegatesManager<List<ListItem>>().apply {
        addDelegate(TextDelegate())
        callRows.forEach { addDelegate(it) }
    }

    /** [items] oldest first: new messages come in at row 0, an older page of history after the last row. */
    fun setItems(items: List<ListItem>) {
        val old = rows
        rows = items.asReversed().toList()
        val added = rows.size - old.size
        when {
            added > 0 && rows.subList(added, rows.size) == old -> notifyItemRangeInserted(0, added)
            added > 0 && rows.subList(0, old.size) == old -> notifyItemRangeInserted(old.size, added)
            else -> notifyDataSetChanged()
        }
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = delegates.getItemViewType(rows, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegates.onBindViewHolder(rows, position, holder)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) =
        delegates.onBindViewHolder(rows, position, holder, payloads)

    private class TextDelegate : AdapterDelegate<List<ListItem>>() {
        override fun isForViewType(items: List<ListItem>, position: Int) = items[position] is ChatTextItem

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            Holder(ItemChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
            (holder as Holder).binding.messageText.text = (items[position] as ChatTextItem).message.messageText
        }
    }

    class Holder(val binding: ItemChatMessageBinding) : RecyclerView.ViewHolder(binding.root)
}
