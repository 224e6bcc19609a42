/*
 * Matches the notification list profile type on any screen. It reports inbox-notifications as
 * tracking section and empty strings for search section, platform name and event name.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class NotificationListRule @Inject constructor() : AbstractTrackingRule() {

    override fun searchSection() = ""

    override fun platformName() = ""

    override fun trackingSection() = "inbox-notifications"

    override fun eventName() = ""

    override fun canHandle(metaData: RuleMetaData) = metaData.profileType == ProfileTypeConstants
        .notification_list
}
