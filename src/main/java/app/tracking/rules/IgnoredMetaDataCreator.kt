/*
 * Tracks ignored profiles with a key built from the tab stored by canHandle and the screen stored
 * by create.
 */
package app.tracking.rules

import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

/** The profiles the member ignored (ignored), as the blocked profiles' rule: <tab>_ignored_profile_<screen>. */
internal class IgnoredMetaDataCreator @Inject constructor() : AbstractTrackingRule() {

    var tabMetadata: TAB? = null
        private set

    private fun ignoredKey(): String {
        val sb = StringBuilder()
        // The underscore follows the tab, so with no tab and a LISTING screen the key is
        // ignored_profile_listing.
        tabMetadata?.also { sb.append(it.value).append("_") }
        sb.append("ignored_profile")
        currentScreen()?.also { sb.append("_").append(it.value) }
        return sb.toString()
    }

    override fun searchSection() = "searchresult"

    override fun platformName() = "mobile_profile"

    override fun trackingSection() = ignoredKey()

    override fun eventName() = "app_ignored_banner"

    override fun canHandle(metaData: RuleMetaData): Boolean {
        // The tab is stored even when the rule declines; create relies on it, so canHandle must
        // run first.
        tabMetadata = metaData.tab
        return metaData.profileType == ProfileTypeConstants.ignored
    }
}
