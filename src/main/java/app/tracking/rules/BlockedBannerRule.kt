/*
 * Matches blocked profiles on any screen and builds a tracking section from the last seen tab, a
 * fixed blocked_profile part and the current screen. The tab is captured as a side effect of
 * canHandle, so canHandle must run before trackingSection for the key to carry a tab.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class BlockedBannerRule @Inject constructor() : AbstractTrackingRule() {

    var tabMetadata: TAB? = null
        private set

    /**
     * With a tab value t and a screen value s this yields t_blocked_profile_s. With neither, it
     * yields just blocked_profile.
     */
    private fun blockedKey(): String {
        val sb = StringBuilder()
        tabMetadata?.also {
            sb.append(it.value).append("_")
        }
        sb.append("blocked_profile")
        currentScreen()?.also {
            sb.append("_").append(it.value)
        }
        return sb.toString()
    }

    override fun searchSection() = "searchresult"

    override fun platformName() = "mobile_profile"

    override fun trackingSection() = blockedKey()

    override fun eventName() = "app_blocked_banner"

    /**
     * The tab is stored before the type test, so even a call that returns false replaces it.
     */
    override fun canHandle(metaData: RuleMetaData): Boolean {
        tabMetadata = metaData.tab
        return metaData.profileType == ProfileTypeConstants.blocked
    }
}
