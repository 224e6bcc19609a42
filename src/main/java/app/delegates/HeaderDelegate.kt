/*
 * Renders a Header list item through data binding and sends container taps to the refine listener
 * only when the item is clickable.
 */
package app.delegates

import android.view.View
import app.databinding.HeaderBinding
import app.inbox.RefineListener
import items.ListItem
import com.zalvara.android.ui.matches.revamp.data.Header
import com.telishaadi.android.R
import delegatedsl.adapterDelegateLayoutContainer

fun headerDelegate(refineListener: RefineListener) = adapterDelegateLayoutContainer<Header, ListItem>(R.layout.layout_item_header) {

    val binding = HeaderBinding.bind(itemView)
    bind {
        binding.header = item
        // Setting null for non-clickable items clears a listener left from an earlier bind of the
        // reused view.
        binding.container.setOnClickListener(
            if (item.clickable) {
                View.OnClickListener { refineListener.onRefineClicked() }
            } else {
                null
            }
        )
    }
}
