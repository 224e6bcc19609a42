package app.tracking3

import com.zalvara.android.tracking.TrackableEvent
import executors.AppExecutors
import memberrepo.MemberRepository
import javax.inject.Inject

/**
 * Sends how long the app took from its launch to a destination (the daily recommendations'
 * DRCreated and DRLoaded, with the duration and whether it was a refresh) to Snowplow.
 */
class AppLaunchToDestinationTracker @Inject constructor(
    executors: AppExecutors,
    private val memberRepo: MemberRepository
) : SnowplowTracker(executors) {

    override fun getTrackerName() = "AppLaunchToDestinationTracker"

    override fun getSupportedEvents() = listOf(TrackableEvent.app_launch_to_destination)

    override val schema = "iglu:com.zalvara/app_launch_to_destination/jsonschema/1-0-0"

    override fun track(data: Map<String, Any>): Boolean {
        sendFields(data, listOf("name", "duration", "refresh"), memberRepo.getMemberData()?.account?.memberlogin)
        return true
    }
}
