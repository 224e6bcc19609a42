package holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

/**
 * Adapter delegate for static rows (headers, notes): rows of [itemClass] are shown with [layout]
 * and [bind] fills each one in.
 */
class HolderDelegate<T>(
    private val itemClass: Class<*>,
    @LayoutRes private val layout: Int,
    private val bind: (View, Any) -> Unit
) : AdapterDelegate<List<T>>() {

    /** Holder of one row. */
    class CallbackHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun isForViewType(items: List<T>, position: Int): Boolean =
        itemClass.isInstance(items[position])

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        CallbackHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(items: List<T>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        bind(holder.itemView, items[position] as Any)
    }
}
