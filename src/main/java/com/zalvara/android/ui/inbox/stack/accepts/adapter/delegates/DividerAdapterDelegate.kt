/*
 * Supplies the row for Divider items by inflating layout_loading into a holder with no state.
 * Binding does nothing, so the row always shows the layout as inflated.
 */
package com.zalvara.android.ui.inbox.stack.accepts.adapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.inbox.stack.accepts.Divider
import com.telishaadi.android.R

import items.ListItem

class DividerAdapterDelegate : AdapterDelegate<List<ListItem>>() {
    /**
     * Holds only the inflated view; there is nothing per item to update.
     */
    class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_loading, parent, false)
        return DividerViewHolder(view)
    }

    override fun isForViewType(
        items: List<ListItem>,
        position: Int,
    ): Boolean {
        return items[position] is Divider
    }

    /**
     * Left empty because a Divider carries no data to show. Payloads are ignored.
     */
    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
    }
}
