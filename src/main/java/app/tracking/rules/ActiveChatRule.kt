/*
 * Matches metadata whose screen is the active chat screen. It hands the base rule fixed strings:
 * searchresult as search section, chat as tracking section and chatnow as event name.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.SCREEN

internal class ActiveChatRule @Inject constructor() : AbstractTrackingRule() {

    private val chatSection = "chat"
    private val searchSection = "searchresult"
    private val platformName = "mobile_profile"
    private val chatNowEvent = "chatnow"

    override fun searchSection() = searchSection

    override fun platformName() = platformName

    override fun trackingSection() = chatSection

    override fun eventName() = chatNowEvent

    /**
     * Only the screen is checked, so any profile type on this screen matches.
     */
    override fun canHandle(metaData: RuleMetaData) = metaData.screen == SCREEN.ACTIVE_CHAT
}
