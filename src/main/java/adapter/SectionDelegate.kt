package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Renders one kind of item of a sectioned list: tells whether it handles an item, creates its
 * view holder and binds items to it.
 */
interface SectionDelegate<T> {

    /** Whether this delegate renders [item]. */
    fun isForItem(item: T): Boolean

    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun bindViewHolder(item: T, viewHolder: RecyclerView.ViewHolder)

    /** The layout of this delegate's items, also used as its view type. */
    fun getLayoutRes(): Int
}
