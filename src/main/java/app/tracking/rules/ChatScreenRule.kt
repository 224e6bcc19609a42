/*
 * Matches only when the screen is the chat screen and the profile type is chat. Unlike the active
 * and recent chat rules, its search section is chat rather than searchresult, while the tracking
 * section and event name stay chat and chatnow.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class ChatScreenRule @Inject constructor() : AbstractTrackingRule() {

    companion object

    private val chatSection = "chat"
    private val chatSourceSection = "chat"
    private val platformName = "mobile_profile"
    private val chatNowEvent = "chatnow"

    override fun searchSection() = chatSourceSection

    override fun platformName() = platformName

    override fun trackingSection() = chatSection

    override fun eventName() = chatNowEvent

    override fun canHandle(metaData: RuleMetaData): Boolean {
        return metaData.screen == SCREEN.CHAT && metaData.profileType ==
            ProfileTypeConstants.chat
    }
}
