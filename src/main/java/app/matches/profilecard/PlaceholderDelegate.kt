/*
 * An adapter delegate that claims every position holding the PlaceholderItem singleton and
 * inflates a placeholder layout for it. Binding does nothing, so the view stays exactly as
 * inflated. The class is open, so other delegates can extend it.
 */
package app.matches.profilecard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.PlaceholderItemBinding
import displayable.DisplayableItem

open class PlaceholderDelegate : AdapterDelegate<List<DisplayableItem>>() {

    /**
     * The view is inflated with attachToRoot set to false because RecyclerView adds the item view
     * to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        PlaceholderViewHolder(
            PlaceholderItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).root
        )

    /**
     * PlaceholderItem is an object, so this check matches only that one instance.
     */
    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is PlaceholderItem

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {

    }

    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
