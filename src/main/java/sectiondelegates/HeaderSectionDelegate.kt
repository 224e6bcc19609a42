package sectiondelegates

import actions.BaseView
import com.zalvara.android.ui.profile.detail.data.Section

/**
 * Renders a header row of the profile page (a section title with an optional subtitle).
 */
class HeaderSectionDelegate(private val actionListener: BaseView) : TwoLineSectionDelegate() {

    override fun isForItem(item: Section): Boolean = item.section?.startsWith("header") == true

    override fun bind(item: Section, holder: Holder) {
        holder.title.text = item.title.orEmpty()
        holder.text.text = item.data?.firstOrNull()?.value.orEmpty()
    }
}
