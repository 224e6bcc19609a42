/*
 * A PagedListAdapter that hands creating, binding and recycling of rows to an
 * AdapterDelegatesManager, while the paged list handles diffing and page loading. Each delegate
 * call gets the whole current list and a position.
 */
package com.zalvara.android.ui.inbox.stack.custom

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager

/**
 * A paged-list adapter whose rows are made and bound by the delegates of [delegatesManager]; items
 * are diffed with [diffCallback]. The delegates get the current list (placeholders are not used).
 */
open class PagedListDelegationAdapter<T : Any>(
    protected val delegatesManager: AdapterDelegatesManager<List<T>>,
    diffCallback: DiffUtil.ItemCallback<T>
) : PagedListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Before the first list is submitted currentList is null, so delegates see an empty list.
     */
    private fun items(): List<T> = currentList ?: emptyList()

    override fun getItemViewType(position: Int): Int = delegatesManager.getItemViewType(items(), position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegatesManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The result is discarded: getItem is called so the PagedList loads more items around this
        // position, and the delegates then read the item from items().
        getItem(position)
        delegatesManager.onBindViewHolder(items(), position, holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        getItem(position)
        delegatesManager.onBindViewHolder(items(), position, holder, payloads)
    }

    /**
     * Recycle and attach events are passed on so the delegate that owns the holder can react.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = delegatesManager.onViewRecycled(holder)

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean =
        delegatesManager.onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = delegatesManager.onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = delegatesManager.onViewDetachedFromWindow(holder)
}
