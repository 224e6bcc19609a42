package app.di.achievement

import app.tracking3.SnowplowTracker
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import executors.AppExecutors

/** Sends the welcome screen's login steps (login via the home screen) to Snowplow. */
class AchievementTracker(private val tracker: SnowPlowKafkaTracker) : SnowplowTracker(AppExecutors()) {
    override val schema = "iglu:com.zalvara/login_via_homescreen/jsonschema/1-0-0"

    override fun getSupportedEvents() = listOf(TrackableEvent.login_via_homescreen)

    override fun getTrackerName() = "AchievementTracker"

    override fun track(data: Map<String, Any>): Boolean {
        sendPayload(data)
        return true
    }
}

/** One welcome-screen step of a member (login may be blank before sign-in), as the single Snowplow entry it sends. */
data class HomescreenLoginSnowplowEvent(val memberLogin: String, val action: String) {
    fun toPair(): Pair<String, Any> = "login_via_homescreen" to mapOf("memberlogin" to memberLogin, "action" to action)
}
