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

    fun setItems(items: List<ChatMessage>) {
        val inserted = items.size - this.items.size
        this.items = items
        if (inserted > 0) notifyItemRangeInserted(0, inserted) else notifyDataSetChanged()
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
