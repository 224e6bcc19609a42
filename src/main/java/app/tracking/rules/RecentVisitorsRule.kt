/*
 * Matches recent visitor profiles on any screen and builds a tracking section from the last seen
 * tab, a fixed recent_visitors part and the current screen. canHandle captures the tab, so it must
 * run before trackingSection.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class RecentVisitorsRule @Inject constructor() : AbstractTrackingRule() {

    /**
     * With a tab value t and a screen value s this yields t_recent_visitors_s. With neither, it
     * yields recent_visitors.
     */
    private fun recentVisitorsKey(): String {
        val sb = StringBuilder()
        tabMetadata?.also {
            sb.append(it.value).append("_")
        }
        sb.append("recent_visitors")
        currentScreen()?.also {
            sb.append("_").append(it.value)
        }
        return sb.toString()
    }

    override fun searchSection() = "searchresult"

    override fun platformName() = "mobile_profile"

    override fun trackingSection() = recentVisitorsKey()

    override fun eventName() = "app_recentvisitor_banner"

    /**
     * The tab is overwritten before the type test, so even a call that returns false replaces it.
     */
    override fun canHandle(metaData: RuleMetaData): Boolean {
        tabMetadata = metaData.tab
        return metaData.profileType == ProfileTypeConstants.recent_visitors
    }

    var tabMetadata: TAB? = null
        private set
}
