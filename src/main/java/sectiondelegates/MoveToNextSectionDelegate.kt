package sectiondelegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import actions.BaseView
import adapter.SectionDelegate
import com.zalvara.android.ui.profile.detail.data.Section

/**
 * Renders the end-of-profile row that takes the member to the next profile; reaching it is tracked.
 */
class MoveToNextSectionDelegate(private val activity: Activity, private val actionListener: BaseView) : SectionDelegate<Section> {

    override fun isForItem(item: Section): Boolean = item.section == "moveToNext"

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false))

    override fun bindViewHolder(item: Section, viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as? Holder ?: return
        holder.title.text = item.title ?: "View next profile"
        holder.text.text = item.data?.firstOrNull()?.value.orEmpty()
        actionListener.onSimpleAction("ppReached")
        holder.itemView.setOnClickListener { actionListener.onSimpleAction("moveToNext") }
    }

    override fun getLayoutRes(): Int = android.R.layout.simple_list_item_2

    /** Title and text lines of one section row. */
    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val text: TextView = view.findViewById(android.R.id.text2)
    }
}
