/*
 * Tracks recently viewed profiles with a key built from the tab stored by canHandle and the screen
 * stored by create.
 */
package app.tracking.rules

import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

/** The profiles the member viewed lately (recently_viewed), as the blocked profiles' rule: <tab>_recently_viewed_<screen>. */
internal class RecentlyViewedMetaDataCreator @Inject constructor() : AbstractTrackingRule() {

    var tabMetadata: TAB? = null
        private set

    private fun recentlyViewedKey(): String {
        val sb = StringBuilder()
        // With no tab and a LISTING screen the key is recently_viewed_listing. With a tab, the
        // tab's value and an underscore come first.
        tabMetadata?.also { sb.append(it.value).append("_") }
        sb.append("recently_viewed")
        currentScreen()?.also { sb.append("_").append(it.value) }
        return sb.toString()
    }

    override fun searchSection() = "searchresult"

    override fun platformName() = "mobile_profile"

    override fun trackingSection() = recentlyViewedKey()

    override fun eventName() = "app_recentlyviewed_banner"

    override fun canHandle(metaData: RuleMetaData): Boolean {
        // The tab is stored on every call, even when the rule declines, so create uses the tab
        // from the latest canHandle.
        tabMetadata = metaData.tab
        return metaData.profileType == ProfileTypeConstants.recently_viewed
    }
}
