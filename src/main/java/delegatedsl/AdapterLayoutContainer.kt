package delegatedsl

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder of the layout-container adapter delegates: holds the bound [item] and the blocks
 * the delegate's setup registered (what to run on bind, on recycle, on attach and detach).
 * The setup block runs once per holder; the bind block runs on every bind.
 */
class AdapterLayoutContainer<T>(val containerView: View) : RecyclerView.ViewHolder(containerView) {

    private var boundItem: Any? = Unbound

    internal var bindBlock: ((List<Any>) -> Unit)? = null
    internal var recycledBlock: (() -> Unit)? = null
    internal var attachedBlock: (() -> Unit)? = null
    internal var detachedBlock: (() -> Unit)? = null

    /** The item bound to this row; reading it before the first bind throws. */
    @Suppress("UNCHECKED_CAST")
    val item: T
        get() {
            check(boundItem !== Unbound) { "No item is bound to this row yet" }
            return boundItem as T
        }

    fun item(): T = item

    val context: Context get() = containerView.context

    fun getString(@StringRes resId: Int): String = context.getString(resId)

    /** The string [resId] formatted with [formatArgs]. */
    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String = context.getString(resId, *formatArgs)

    /** The view with [id] in this row's layout. */
    fun <V : View> findViewById(@IdRes id: Int): V = containerView.findViewById(id)

    internal fun setItem(value: T) {
        boundItem = value
    }

    /** Runs [block] with the payloads on every bind. */
    fun bind(block: (payloads: List<Any>) -> Unit) {
        bindBlock = block
    }

    /** Same as [bind]. */
    fun onBind(block: (payloads: List<Any>) -> Unit) = bind(block)

    /** Same as [bind]. */
    fun bindPayloads(block: (payloads: List<Any>) -> Unit) = bind(block)

    /** Same as [bind]: runs whenever the row's item is (re)bound. */
    fun onItemsUpdated(block: (payloads: List<Any>) -> Unit) = bind(block)

    /** Runs [block] when the row is recycled. */
    fun onHideCount(block: () -> Unit) {
        recycledBlock = block
    }

    /** Runs [block] when the row is recycled (same as [onHideCount]). */
    fun onViewRecycled(block: () -> Unit) = onHideCount(block)

    /** Runs [block] when the row leaves the window. */
    fun onShowDistrict(block: () -> Unit) = onViewDetachedToWindow(block)

    fun onViewAttachedToWindow(block: () -> Unit) {
        attachedBlock = block
    }

    fun onViewDetachedToWindow(block: () -> Unit) {
        detachedBlock = block
    }

    private object Unbound
}
