/*
 * Matches only when the screen is the recent chat screen and the profile type is recent_chat. It
 * reports with fixed strings: searchresult as search section, chat as tracking section and chatnow
 * as event name.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class RecentChatRule @Inject constructor() : AbstractTrackingRule() {

    private val chatSection = "chat"
    private val searchSection = "searchresult"
    private val platformName = "mobile_profile"
    private val chatNowEvent = "chatnow"

    override fun searchSection() = searchSection

    override fun platformName() = platformName

    override fun trackingSection() = chatSection

    override fun eventName() = chatNowEvent

    override fun canHandle(metaData: RuleMetaData): Boolean {
        return metaData.screen == SCREEN.RECENT_CHAT && metaData.profileType ==
            ProfileTypeConstants.recent_chat
    }
}
