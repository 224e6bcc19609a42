/*
 * Handles only the notification-opened event, passing four of its fields and the logged-in
 * member's login to the inherited sendFields under a fixed Iglu schema.
 */
package app.tracking3

import com.zalvara.android.tracking.TrackableEvent
import executors.AppExecutors
import memberrepo.MemberRepository
import javax.inject.Inject

/** Sends a push notification opened (NotificationExtrasMapper's event: its type, ids and amplified flag) to Snowplow. */
class NotificationClickedTracker @Inject constructor(
    executors: AppExecutors,
    private val memberRepo: MemberRepository
) : SnowplowTracker(executors) {

    override fun getTrackerName() = "NotificationClickedTracker"

    override fun getSupportedEvents() = listOf(TrackableEvent.notification_opened)

    override val schema = "iglu:com.zalvara/notification_clicked/jsonschema/1-0-0"

    override fun track(data: Map<String, Any>): Boolean {
        // The login is null when the repository holds no member data or account, and track returns
        // true whatever sendFields does.
        sendFields(data, listOf("type", "pid", "tid", "amplified"), memberRepo.getMemberData()?.account?.memberlogin)
        return true
    }
}
