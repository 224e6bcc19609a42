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
 * Renders the report row at the end of the profile page; a tap starts reporting the profile.
 */
class ReportSectionDelegate(private val activity: Activity, private val actionListener: BaseView) : SectionDelegate<Section> {

    override fun isForItem(item: Section): Boolean = item.section == "report"

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false))

    override fun bindViewHolder(item: Section, viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as? Holder ?: return
        holder.title.text = item.title ?: "Report this profile"
        holder.text.text = item.data?.firstOrNull()?.value.orEmpty()
        holder.itemView.setOnClickListener { actionListener.onSimpleAction("report") }
    }

    override fun getLayoutRes(): Int = android.R.layout.simple_list_item_2

    /** Title and text lines of one section row. */
    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val text: TextView = view.findViewById(android.R.id.text2)
    }
}
