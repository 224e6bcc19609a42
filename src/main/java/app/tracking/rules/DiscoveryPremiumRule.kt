/*
 * Matches the viewed and unviewed premium discovery types and builds a tracking section from the
 * recorded tab, a fixed premium_matches part, the screen and a viewed or unviewed suffix.
 * canHandle records the tab and type on every call, so it must run before trackingSection.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class DiscoveryPremiumRule @Inject constructor() : AbstractTrackingRule() {

    /**
     * The type's own value is never appended; it only decides whether premium_matches is added and
     * which suffix is used. Tab t and screen s with an unviewed type give
     * t_premium_matches_s_unviewed. A null type gives t_s_viewed.
     */
    private fun discoveryKey(): String {
        val sb = StringBuilder()
        tabMetadata?.also { sb.append(it.value) }
        typeMetadata?.also {
            sb.append("_").append("premium")
                .append("_").append("matches")
        }
        currentScreen()?.also { sb.append("_").append(it.value) }
        sb.append("_").append(
            if (typeMetadata.toString().contains("unviewed")) "unviewed" else "viewed"
        )
        return sb.toString()
    }

    override fun searchSection() = "searchresult"

    override fun platformName() = "mobile_profile"

    override fun trackingSection() = discoveryKey()

    override fun eventName() = "app_premiummatches_banner"

    /**
     * Both fields are overwritten even when the result is false.
     */
    override fun canHandle(metaData: RuleMetaData): Boolean {
        typeMetadata = metaData.profileType
        tabMetadata = metaData.tab
        return metaData.profileType == ProfileTypeConstants.discovery_premium_viewed ||
            metaData.profileType == ProfileTypeConstants.discovery_premium_unviewed
    }

    var tabMetadata: TAB? = null
        private set
    var typeMetadata: ProfileTypeConstants? = null
        private set
}
