package listbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [items] in this list, one [layout] row each, filled by [bindItem] on the row's view.
 * A vertical layout manager is set when the list has none.
 */
fun <T> RecyclerView.bind(items: List<T>, @LayoutRes layout: Int, bindItem: View.(T) -> Unit) {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.bindItem(items[position])
        }

        override fun getItemCount(): Int = items.size
    }
}
