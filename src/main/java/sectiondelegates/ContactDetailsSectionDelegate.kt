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
 * Renders the contact details section of the profile page; a tap asks to view the contact details.
 */
class ContactDetailsSectionDelegate(private val activity: Activity, private val actionListener: BaseView) : SectionDelegate<Section> {

    override fun isForItem(item: Section): Boolean = item.section?.startsWith("contactDetails") == true

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false))

    override fun bindViewHolder(item: Section, viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as? Holder ?: return
        holder.title.text = item.title ?: "Contact Details"
        holder.text.text = item.data.orEmpty().joinToString("\n") { it.value }
        holder.itemView.setOnClickListener { actionListener.onSimpleAction("viewContact") }
    }

    override fun getLayoutRes(): Int = android.R.layout.simple_list_item_2

    /** Title and text lines of one section row. */
    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val text: TextView = view.findViewById(android.R.id.text2)
    }
}
