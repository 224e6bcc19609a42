/*
 * Shows the Chats tab's heading rows. The delegate claims each ChatHeaderItem in the list and
 * writes its title into a freshly inflated header layout.
 */
package chatlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.ItemChatHeaderBinding
import items.ListItem

/** The delegate of the Chats tab's listing headings ([ChatHeaderItem]). */
object ChatHeaderDelegateFactory {

    fun create(): AdapterDelegate<List<ListItem>> = object : AdapterDelegate<List<ListItem>>() {
        // Only headings match; other rows go to the adapter's other delegates.
        override fun isForViewType(items: List<ListItem>, position: Int) = items[position] is ChatHeaderItem

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            HeaderHolder(ItemChatHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        // The cast is sound because the manager binds only the positions this delegate claimed.
        override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
            (holder as HeaderHolder).binding.headerTitle.text = (items[position] as ChatHeaderItem).title
        }
    }

    private class HeaderHolder(val binding: ItemChatHeaderBinding) : RecyclerView.ViewHolder(binding.root)
}
