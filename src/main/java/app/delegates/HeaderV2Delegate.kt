/*
 * Same wiring as the Header delegate but inflated from the v2 header layout: binds the Header item
 * and forwards container taps to the refine listener only for clickable items.
 */
package app.delegates

import android.view.View
import app.databinding.HeaderV2Binding
import app.inbox.RefineListener
import items.ListItem
import com.zalvara.android.ui.matches.revamp.data.Header
import com.telishaadi.android.R
import delegatedsl.adapterDelegateLayoutContainer

fun headerV2Delegate(refineListener: RefineListener) = adapterDelegateLayoutContainer<Header, ListItem>(R.layout.layout_item_header_v2) {

    val binding = HeaderV2Binding.bind(itemView)
    bind {
        binding.header = item
        // Null for non-clickable items drops a listener left from an earlier bind.
        binding.container.setOnClickListener(
            if (item.clickable) {
                View.OnClickListener { refineListener.onRefineClicked() }
            } else {
                null
            }
        )
    }
}
