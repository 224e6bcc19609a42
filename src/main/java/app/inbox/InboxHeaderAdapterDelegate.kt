/*
 * Displays the inbox list by handing item binding to an adapter delegates manager and diffing
 * updates off the main thread with the given config, while also acting as the sticky header source
 * for StickyHeaderDecoration2. The decoration asks which positions are headers, which header
 * governs an item, which layout to inflate and how to bind it, and header clicks go to the refine
 * listener. Each full bind also reports its position to the item listener.
 */
package app.inbox

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.zalvara.android.ui.matches.revamp.data.Header
import com.telishaadi.android.R
import items.ListItem

class InboxHeaderAdapterDelegate constructor(
    private val listener: InboxItemListener,
    private val refineListener: RefineListener,
    config: AsyncDifferConfig<ListItem>,
    manager: AdapterDelegatesManager<List<ListItem>>,
    private val inboxDesignCase: InboxDesignCase
) : AsyncListDifferDelegationAdapter<ListItem>(config, manager), StickyHeaderDecoration2.StickyHeaderAdapter {

    /**
     * Negative positions are not headers, which stops the backward walk in
     * getHeaderPositionForItem; positions past the end of items are not guarded.
     */
    override fun isHeaderPosition(i: Int): Boolean {
        if (i < 0) return false
        return items[i] is Header
    }

    override fun getHeaderLayoutId(i: Int): Int {
        // Non-header positions get the blank layout, and Header rows use the v2 layout only when
        // the design case is variant B.
        return if (items[i] is Header)
            if (inboxDesignCase.isVariantB())
                R.layout.layout_item_header_v2
            else R.layout.layout_item_header
        else R.layout.layout_item_header_blank
    }

    override fun onHeaderClicked() {
        refineListener.onRefineClicked()
    }

    /**
     * A null view is ignored; for a Header row the title comes from heading, the refine button
     * shows only when clickable, and the dot shows only when indicator is set.
     */
    override fun bindHeader(view: View?, position: Int) {
        view?.let {
            if (items[position] is Header) {
                (items[position] as Header).apply {
                    it.findViewById<TextView>(R.id.layoutRefine_txtTitle).text = heading
                    it.findViewById<ImageButton>(R.id.layouRefine_imgbtn_refine).isVisible = clickable
                    it.findViewById<ImageView>(R.id.layouRefine_imgDot).isVisible = indicator
                }
            }
        }
    }

    // Walks back to the nearest header at or before the item, falling back to position 0.
    override fun getHeaderPositionForItem(i: Int): Int {
        // For items [Header, A, B, Header, C], i = 4 gives 3; for [A, B, Header], i = 1 checks 1
        // and 0, reaches -1 and returns 0 even though position 0 is not a header.
        var headerPosition = i
        while (!isHeaderPosition(headerPosition)) {
            headerPosition--
            if (headerPosition < 0) {
                headerPosition = 0
                break
            }
        }
        return headerPosition
    }

    /**
     * Every full bind reports the bound position to the listener as scroll progress.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        listener.onListScrolled(position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // Only binds with no payloads report the position, so partial payload updates are not
        // counted as scrolling.
        if (payloads.isEmpty())
            listener.onListScrolled(position)
    }
}
