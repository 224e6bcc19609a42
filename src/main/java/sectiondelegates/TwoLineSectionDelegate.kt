package sectiondelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.SectionDelegate
import com.zalvara.android.ui.profile.detail.data.Section

/** A profile-page section shown as a row of a title and a text line. */
abstract class TwoLineSectionDelegate : SectionDelegate<Section> {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false))

    override fun bindViewHolder(item: Section, viewHolder: RecyclerView.ViewHolder) {
        bind(item, viewHolder as? Holder ?: return)
    }

    /** Fills [holder]'s title and text from [item]. */
    abstract fun bind(item: Section, holder: Holder)

    override fun getLayoutRes(): Int = android.R.layout.simple_list_item_2

    /** Title and text lines of one section row. */
    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val text: TextView = view.findViewById(android.R.id.text2)
    }
}
