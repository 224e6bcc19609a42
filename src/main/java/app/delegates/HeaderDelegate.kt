package app.delegates

import android.view.View
import app.databinding.HeaderBinding
import app.inbox.RefineListener
import items.ListItem
import com.zalvara.android.ui.matches.revamp.data.Header
import com.telishaadi.android.R
import va.adapterDelegateLayoutContainer

fun headerDelegate(refineListener: RefineListener) = adapterDelegateLayoutContainer<Header, ListItem>(R.layout.layout_item_header) {

    val binding = HeaderBinding.bind(itemView)
    X {
        binding.header = b0()
        // Null removes any listener set on this container earlier, so a header that is not
        // clickable never calls onRefineClicked.
        binding.container.setOnClickListener(
            if (b0().clickable) {
                View.OnClickListener { refineListener.onRefineClicked() }
            } else {
                null
            }
        )
    }
}
