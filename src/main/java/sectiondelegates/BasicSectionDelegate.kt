package sectiondelegates

import android.app.Activity
import actions.BaseView
import com.zalvara.android.ui.profile.detail.data.Section

/**
 * Renders the basic details section of the profile page: its title and one "label: value" line per entry.
 */
class BasicSectionDelegate(private val activity: Activity, private val actionListener: BaseView) : TwoLineSectionDelegate() {

    override fun isForItem(item: Section): Boolean = item.section?.startsWith("basicDetails") == true

    override fun bind(item: Section, holder: Holder) {
        holder.title.text = item.title.orEmpty()
        holder.text.text = item.data.orEmpty().joinToString("\n") { entry ->
            if (entry.label.isNullOrBlank()) entry.value else "${entry.label}: ${entry.value}"
        }
    }
}
