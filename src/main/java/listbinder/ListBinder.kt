/*
 * Chooses a row layout per item by testing the item against the mappings added with map, in the
 * order they were added. The index of the first match is the adapter's view type, and that index
 * picks the layout to inflate and the binder to run. bind installs the adapter, adding a vertical
 * layout manager if there is none. Chained map calls then add mappings and redraw the list.
 */
package listbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Shows [items] in a list, each with the first layout whose test takes it, filled by its binder. */
class ListBinder private constructor(private val recyclerView: RecyclerView, private val items: List<Any>) {

    private class Row(val layout: Int, val takes: (Any, Int) -> Boolean, val bind: View.(Any) -> Unit)

    private val rows = mutableListOf<Row>()

    fun map(layout: Int, takes: (Any, Int) -> Boolean, bind: View.(Any) -> Unit): ListBinder {
        rows += Row(layout, takes, bind)
        /**
         * The adapter is already set by bind, so this redraws the rows with the new mapping in
         * play.
         */
        recyclerView.adapter?.notifyDataSetChanged()
        return this
    }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        // With rows A then B, an item both accept gets type 0 (A), and one only B accepts gets 1.
        override fun getItemViewType(position: Int) = rows.indexOfFirst { it.takes(items[position], position) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(rows[viewType].layout, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            rows[holder.itemViewType].bind(holder.itemView, items[position])
    }

    companion object {
        fun bind(recyclerView: RecyclerView, items: List<Any>): ListBinder = ListBinder(recyclerView, items).also {
            if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = it.adapter
        }
    }
}
