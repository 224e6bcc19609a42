package sectionadapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.SectionDelegate
import com.zalvara.android.ui.profile.detail.data.Section

/**
 * List of the profile page's sections; each section is rendered by the first delegate that
 * handles it, and sections no delegate handles are not shown.
 */
class SectionAdapter(
    private val activity: Activity,
    private val delegates: List<SectionDelegate<Section>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<Section> = emptyList()

    /** Replaces the shown sections. */
    fun submit(sections: List<Section>) {
        items = sections.filter { section -> delegates.any { it.isForItem(section) } }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        delegates.indexOfFirst { it.isForItem(items[position]) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegates[holder.itemViewType].bindViewHolder(items[position], holder)
    }

    override fun getItemCount(): Int = items.size
}
