/*
 * Matches shortlisted profiles on the listing screen. It reports them with fixed strings:
 * searchresult, list-shortlisted_members as tracking section and shortlisted_banner as event name.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class ShortlistedBannerRule @Inject constructor() : AbstractTrackingRule() {

    private val bannerName = "shortlisted_banner"
    private val listSection = "list-shortlisted_members"
    private val platformName = "mobile_profile"
    private val searchSection = "searchresult"

    override fun searchSection() = searchSection

    override fun platformName() = platformName

    override fun trackingSection() = listSection

    override fun eventName() = bannerName

    override fun canHandle(metaData: RuleMetaData): Boolean {
        return metaData.screen == SCREEN.LISTING && metaData.profileType == ProfileTypeConstants
            .shortlisted
    }
}
