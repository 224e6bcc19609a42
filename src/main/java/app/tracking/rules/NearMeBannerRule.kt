/*
 * Matches near me profiles on the listing screen. It reports them with fixed strings:
 * searchresult, matches-near_me_unviewed as tracking section and app_near_me_banner as event name.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class NearMeBannerRule @Inject constructor() : AbstractTrackingRule() {

    private val bannerName = "app_near_me_banner"
    private val nearMeSection = "matches-near_me_unviewed"
    private val platformName = "mobile_profile"
    private val searchSection = "searchresult"

    override fun searchSection() = searchSection

    override fun platformName() = platformName

    override fun trackingSection() = nearMeSection

    override fun eventName() = bannerName

    override fun canHandle(metaData: RuleMetaData): Boolean {
        return metaData.screen == SCREEN.LISTING && metaData.profileType ==
            ProfileTypeConstants.near_me
    }
}
