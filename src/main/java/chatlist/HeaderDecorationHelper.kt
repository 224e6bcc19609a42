package chatlist

import android.view.View
import android.widget.TextView
import app.inbox.StickyHeaderDecoration2
import com.telishaadi.android.R
import items.ListItem

/**
 * The Chats tab's sticky headers: the list the adapter shows ([setItems]), whose [ChatHeaderItem]s
 * are the headers; the header of a row is the nearest one above it.
 */
class HeaderDecorationHelper : StickyHeaderDecoration2.StickyHeaderAdapter {

    private var items: List<ListItem> = emptyList()

    fun setItems(items: List<ListItem>) {
        this.items = items
    }

    override fun isHeaderPosition(position: Int): Boolean = items.getOrNull(position) is ChatHeaderItem

    override fun getHeaderLayoutId(headerPosition: Int): Int = R.layout.item_chat_header

    override fun onHeaderClicked() {}

    override fun bindHeader(header: View, headerPosition: Int) {
        (items.getOrNull(headerPosition) as? ChatHeaderItem)?.let {
            header.findViewById<TextView>(R.id.header_title).text = it.title
        }
    }

    override fun getHeaderPositionForItem(itemPosition: Int): Int =
        (itemPosition downTo 0).firstOrNull { isHeaderPosition(it) } ?: 0
}
