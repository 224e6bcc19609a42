/*
 * Builds the tracking key of the recently joined carousel from the tab and listing type that
 * canHandle stored and the screen from create.
 */
package app.tracking.rules

import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

/**
 * The dashboard's recently joined carousel (discovery_recently_joined and its viewed and unviewed
 * listings), as the premium matches' carousel (DiscoveryPremiumRule).
 */
internal class DiscoveryRecentlyJoinedRule @Inject constructor() : AbstractTrackingRule() {

    /** Tab T, discovery_recently_joined_unviewed and screen S give T_recently_joined_matches_S_unviewed. */
    private fun discoveryKey(): String {
        val sb = StringBuilder()
        // No underscore is added after the tab, so with no tab, a LISTING screen and the plain
        // recently joined type, the key is _recently_joined_matches_listing_viewed.
        tabMetadata?.also { sb.append(it.value) }
        sb.append("_").append("recently_joined").append("_").append("matches")
        currentScreen()?.also { sb.append("_").append(it.value) }
        // A null type prints as null, which does not contain unviewed, so it counts as viewed.
        sb.append("_").append(if (typeMetadata.toString().contains("unviewed")) "unviewed" else "viewed")
        return sb.toString()
    }

    override fun searchSection() = "searchresult"

    override fun platformName() = "mobile_profile"

    override fun trackingSection() = discoveryKey()

    override fun eventName() = "app_recentlyjoined_banner"

    override fun canHandle(metaData: RuleMetaData): Boolean {
        // The tab and type are stored even when the rule declines, and create reads them later.
        // canHandle must therefore run with the same metadata before create, as
        // EventJourneyFactory does.
        typeMetadata = metaData.profileType
        tabMetadata = metaData.tab
        return metaData.profileType == ProfileTypeConstants.discovery_recently_joined ||
            metaData.profileType == ProfileTypeConstants.discovery_recently_joined_viewed ||
            metaData.profileType == ProfileTypeConstants.discovery_recently_joined_unviewed
    }

    var tabMetadata: TAB? = null
        private set
    var typeMetadata: ProfileTypeConstants? = null
        private set
}
