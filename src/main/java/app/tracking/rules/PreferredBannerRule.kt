/*
 * Matches the matches profile type on the listing screen. Its tracking section depends on a stored
 * preference that is read each time the section is requested, not when the rule matches.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class PreferredBannerRule @Inject constructor(private val prefs: IPreferenceHelper) : AbstractTrackingRule() {

    private val bannerName = "app_preferred_banner"
    private val searchSection = "searchresult"
    private val platformName = "mobile_profile"

    /**
     * If the matches constant's string form is m, the result is m-most_preferred_unviewed when the
     * most preferred setting is on and m-preferred_unviewed otherwise.
     */
    private fun preferredKey(): String {
        val isMostPreferred = prefs.isMostPreferredEnabled()
        return "${ProfileTypeConstants.matches}-" +
            "${if (isMostPreferred) "most_preferred" else "preferred"}_unviewed"
    }

    override fun searchSection() = searchSection

    override fun platformName() = platformName

    override fun trackingSection() = preferredKey()

    override fun eventName() = bannerName

    override fun canHandle(metaData: RuleMetaData): Boolean {
        return metaData.screen == SCREEN.LISTING && metaData.profileType ==
            ProfileTypeConstants.matches
    }
}
