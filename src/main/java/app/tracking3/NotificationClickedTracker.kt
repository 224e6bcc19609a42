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
        val memberLogin = memberRepo.getMemberData()?.account?.memberlogin
        sendPayload(
            data.filterKeys { it in listOf("type", "pid", "tid", "amplified") } +
                listOfNotNull("platform" to "android", memberLogin?.let { "memberlogin" to it })
        )
        return true
    }
}
