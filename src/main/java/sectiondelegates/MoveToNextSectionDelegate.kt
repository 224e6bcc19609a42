package sectiondelegates

import android.app.Activity
import actions.BaseView
import com.zalvara.android.ui.profile.detail.data.Section

/**
 * Renders the end-of-profile row that takes the member to the next profile; reaching it is tracked.
 */
class MoveToNextSectionDelegate(private val activity: Activity, private val actionListener: BaseView) : TwoLineSectionDelegate() {

    override fun isForItem(item: Section): Boolean = item.section == "moveToNext"

    override fun bind(item: Section, holder: Holder) {
        holder.title.text = item.title ?: "View next profile"
        holder.text.text = item.data?.firstOrNull()?.value.orEmpty()
        actionListener.onSimpleAction("ppReached")
        holder.itemView.setOnClickListener { actionListener.onSimpleAction("moveToNext") }
    }
}
