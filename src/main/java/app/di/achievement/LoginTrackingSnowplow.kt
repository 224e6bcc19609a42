package app.di.achievement

import app.tracking3.SnowplowTracker
import com.zalvara.android.tracking.TrackableEvent
import executors.AppExecutors
import javax.inject.Inject

/** Sends the login screen's steps to Snowplow. */
class LoginTrackingSnowplow @Inject constructor(executors: AppExecutors) : SnowplowTracker(executors) {
    override val schema = "iglu:com.zalvara/login_screen/jsonschema/1-0-0"

    /** None of the dispatched events: the login screen hands its steps to [track] itself, and the home screen's login has its own schema (AchievementTracker). */
    override fun getSupportedEvents() = emptyList<TrackableEvent>()

    override fun getTrackerName() = "LoginTrackingSnowplow"

    override fun track(data: Map<String, Any>): Boolean {
        sendPayload(data)
        return true
    }
}

/** A login-screen step of the member (none before sign-in) as the payload's entries. */
data class ScreenEvent(val memberLogin: String?, val event: String) {
    fun toPairs(): List<Pair<String, Any>> = listOfNotNull(memberLogin?.let { "memberlogin" to it }, "event" to event)
}
