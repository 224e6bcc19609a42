package app.tracking.rules

import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

/** The recently joined matches (the listing of that name) on the listing screen, as Near Me's. */
internal class RecentlyJoinedRule @Inject constructor() : AbstractTrackingRule() {

    override fun searchSection() = "searchresult"

    override fun platformName() = "mobile_profile"

    override fun trackingSection() = "matches-recently_joined_unviewed"

    override fun eventName() = "app_recently_joined_banner"

    override fun canHandle(metaData: RuleMetaData) =
        metaData.screen == SCREEN.LISTING && metaData.profileType == ProfileTypeConstants.recently_joined
}
