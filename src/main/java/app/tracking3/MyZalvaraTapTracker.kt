/*
 * Reports myshaadi_tap events to Snowplow as a notification_tap event. track reads the member
 * login from the repository and merges it with fixed event, platform and app-version entries. It
 * then drops null values and sends the result under the schema mapped from Schema.myshaadi_tap.
 */
package app.tracking3

import executors.AppExecutors
import app.chat.dialog.TrackableEventResolver
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.utils.tracking.TrackingHelper
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.mapSchema
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson
import app.snowplow.SnowplowTrackerProvider
import memberrepo.MemberRepository

class MyZalvaraTapTracker(executors: AppExecutors, private val memberRepo: MemberRepository) :
    CachingTracker(executors) {
    override fun getTrackerName() = "MyZalvaraTapTracker"

    companion object {
        private val myZalvaraTapEvents = listOf(
            TrackableEvent.myshaadi_tap
        )
    }

    override fun canHandle(data: Map<String, Any?>) =
        myZalvaraTapEvents.contains(TrackableEventResolver.resolve(data))

    override fun track(data: Map<String, Any>): Boolean {
        val memberid = memberRepo.getMemberData()?.account?.memberlogin

        val params = mapOf(
            "event" to "notification_tap"
        ) + mapOf(
            "platform" to "android",
            "app_version" to "9.4.2"
        ) + mapOf(
            "memberlogin" to memberid
        )

        // With no member data, memberid is null: the filter removes that key instead of sending a
        // null value, and the null id is still passed to getTracker.
        val nonNullParam = params.filter { it.value != null }
        SnowplowTrackerProvider.getTracker(
            TrackingHelper.getAppilicationContext(),
            memberid
        ).track(
            SelfDescribing.builder().eventData(
                SelfDescribingJson(
                    Schema.myshaadi_tap.mapSchema(),
                    nonNullParam
                )
            ).build()
        )
        // Success is reported whether or not member data was found.
        return true
    }
}
