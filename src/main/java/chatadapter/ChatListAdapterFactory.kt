package chatadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chat.message.model.ChatMessage
import chatactions.MeetActionsHandler
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import databinding.ItemChatMessageBinding

/** The chat window's conversation rows, one per message. */
object ChatListAdapterFactory {
    fun create(actions: MeetActionsHandler, chatUIRevampBucket: ExperimentBucket): ChatListAdapter = ChatListAdapter()
}

class ChatListAdapter : RecyclerView.Adapter<ChatListAdapter.Holder>() {
    private var items: List<ChatMessage> = emptyList()

    /** [items] oldest first: new messages come in at row 0, an older page of history after the last row. */
    fun setItems(items: List<ChatMessage>) {
        val old = this.items
        this.items = items
        val added = items.size - old.size
        when {
            added > 0 && items.subList(0, old.size) == old -> notifyItemRangeInserted(0, added)
            added > 0 && items.subList(added, items.size) == old -> notifyItemRangeInserted(old.size, added)
            else -> notifyDataSetChanged()
        }
    }

    override fun getItemCount() = items.size

    // The newest message is row 0, at the bottom of the reversed list.
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = items[items.size - 1 - position]
        holder.binding.messageText.text = message.messageText
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    class Holder(val binding: ItemChatMessageBinding) : RecyclerView.ViewHolder(binding.root)
}
