package callbacks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

/**
 * Adapter delegate for tappable rows: rows of [itemClass] are shown with [layout], filled in by
 * [bind], and a tap calls [onClick] with the row's item and position.
 */
class CallbackDelegate<T>(
    private val itemClass: Class<*>,
    @LayoutRes private val layout: Int,
    private val bind: (View, Any) -> Unit,
    private val onClick: (Any, Int) -> Unit
) : AdapterDelegate<List<T>>() {

    /** Holder of one row; reports taps with the row's current position. */
    class CallbackHolder(itemView: View, onTap: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onTap(position)
            }
        }
    }

    private var items: List<T> = emptyList()

    override fun isForViewType(items: List<T>, position: Int): Boolean {
        this.items = items
        return itemClass.isInstance(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        CallbackHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) { position ->
            items.getOrNull(position)?.let { onClick(it as Any, position) }
        }

    override fun onBindViewHolder(items: List<T>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        this.items = items
        bind(holder.itemView, items[position] as Any)
    }
}
