package delegatedsl

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * Adapter delegate for rows of type [I] in a list of [T]: [matcher] picks the rows, [inflater]
 * makes the row view from [layout], and [onBind] sets the new holder up (listeners, and the
 * block to run on each bind through [AdapterLayoutContainer.bind]).
 */
open class LayoutContainerListDelegate<I : T, T>(
    @LayoutRes private val layout: Int,
    private val matcher: (item: T, items: List<T>, position: Int) -> Boolean,
    private val onBind: AdapterLayoutContainer<I>.() -> Unit,
    private val inflater: (parent: ViewGroup, layoutRes: Int) -> View
) : AbsListItemAdapterDelegate<I, T, AdapterLayoutContainer<I>>() {

    override fun isForViewType(item: T & Any, items: MutableList<T>, position: Int): Boolean =
        matcher(item, items, position)

    override fun onCreateViewHolder(parent: ViewGroup): AdapterLayoutContainer<I> =
        AdapterLayoutContainer<I>(inflater(parent, layout)).also { holder -> onBind(holder) }

    override fun onBindViewHolder(item: I & Any, holder: AdapterLayoutContainer<I>, payloads: MutableList<Any>) {
        holder.setItem(item)
        holder.bindBlock?.invoke(payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as AdapterLayoutContainer<*>).recycledBlock?.invoke()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as AdapterLayoutContainer<*>).attachedBlock?.invoke()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as AdapterLayoutContainer<*>).detachedBlock?.invoke()
    }
}
