package sectiondelegates

import android.app.Activity
import actions.BaseView
import com.zalvara.android.ui.profile.detail.data.Section

/**
 * Renders the report row at the end of the profile page; a tap starts reporting the profile.
 */
class ReportSectionDelegate(private val activity: Activity, private val actionListener: BaseView) : TwoLineSectionDelegate() {

    override fun isForItem(item: Section): Boolean = item.section == "report"

    override fun bind(item: Section, holder: Holder) {
        holder.title.text = item.title ?: "Report this profile"
        holder.text.text = item.data?.firstOrNull()?.value.orEmpty()
        holder.itemView.setOnClickListener { actionListener.onSimpleAction("report") }
    }
}
