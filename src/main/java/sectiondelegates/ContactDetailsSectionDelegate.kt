package sectiondelegates

import android.app.Activity
import actions.BaseView
import com.zalvara.android.ui.profile.detail.data.Section

/**
 * Renders the contact details section of the profile page; a tap asks to view the contact details.
 */
class ContactDetailsSectionDelegate(private val activity: Activity, private val actionListener: BaseView) : TwoLineSectionDelegate() {

    override fun isForItem(item: Section): Boolean = item.section?.startsWith("contactDetails") == true

    override fun bind(item: Section, holder: Holder) {
        holder.title.text = item.title ?: "Contact Details"
        holder.text.text = item.data.orEmpty().joinToString("\n") { it.value }
        holder.itemView.setOnClickListener { actionListener.onSimpleAction("viewContact") }
    }
}
