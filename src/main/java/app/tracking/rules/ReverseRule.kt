/*
 * Tracks reverse matches with a key built from the tab and listing type stored by canHandle and
 * the screen stored by create.
 */
package app.tracking.rules

import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

/** The reverse matches (members whose preferences the member meets), on any screen. */
internal class ReverseRule @Inject constructor() : AbstractTrackingRule() {

    /** Tab T, reverse_unviewed and screen S give T_reverse_matches_S_unviewed, as the broader rule's key. */
    private fun reverseKey(): String {
        val sb = StringBuilder()
        // No underscore follows the tab, so with no tab the key starts with an underscore, for
        // example _reverse_matches_listing_viewed.
        tabMetadata?.also { sb.append(it.value) }
        sb.append("_").append("reverse").append("_").append("matches")
        currentScreen()?.also { sb.append("_").append(it.value) }
        // Only reverse_unviewed gives unviewed; reverse and reverse_viewed both end in viewed.
        sb.append("_").append(if (typeMetadata == ProfileTypeConstants.reverse_unviewed) "unviewed" else "viewed")
        return sb.toString()
    }

    override fun searchSection() = "searchresult"

    override fun platformName() = "mobile_profile"

    override fun trackingSection() = reverseKey()

    override fun eventName() = "app_reverse_banner"

    override fun canHandle(metaData: RuleMetaData): Boolean {
        // Stored even when the rule declines, and create reads these values later, so canHandle
        // must run with the same metadata first.
        typeMetadata = metaData.profileType
        tabMetadata = metaData.tab
        return metaData.profileType == ProfileTypeConstants.reverse ||
            metaData.profileType == ProfileTypeConstants.reverse_viewed ||
            metaData.profileType == ProfileTypeConstants.reverse_unviewed
    }

    var tabMetadata: TAB? = null
        private set
    var typeMetadata: ProfileTypeConstants? = null
        private set
}
