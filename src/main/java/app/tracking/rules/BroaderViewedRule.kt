/*
 * Matches the broader viewed and unviewed profile types and builds a tracking section from the
 * tab, type and screen recorded or read at match time. canHandle stores both the tab and the type
 * on every call, so it must run before trackingSection.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class BroaderViewedRule @Inject constructor() : AbstractTrackingRule() {

    /**
     * Tab t, type value p, screen s and a type whose string form contains unviewed give
     * t_p_matches_s_unviewed. A null type becomes the string null, so the suffix is viewed.
     */
    private fun broaderKey(): String {
        val sb = StringBuilder()
        tabMetadata?.also { sb.append(it.value) }
        typeMetadata?.also {
            sb.append("_").append(it.value)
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

    override fun trackingSection() = broaderKey()

    override fun eventName() = "app_broader_banner"

    /**
     * Both fields are overwritten even when the result is false.
     */
    override fun canHandle(metaData: RuleMetaData): Boolean {
        typeMetadata = metaData.profileType
        tabMetadata = metaData.tab
        return metaData.profileType == ProfileTypeConstants.broader_viewed ||
            metaData.profileType == ProfileTypeConstants.broader_unviewed
    }

    var tabMetadata: TAB? = null
        private set
    var typeMetadata: ProfileTypeConstants? = null
        private set
}
