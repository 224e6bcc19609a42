/*
 * Builds interest-tracking events and sends them to a Snowplow batch tracker. A caller passes an
 * onboarding event, a referrer and a list of profile ids to track. It turns these into one
 * InterestEvent per profile, or one event with an empty profile id when the list is empty. Each
 * event is then sent as a map under the bulk interest schema. The member login is read lazily from
 * preferences and shared by every event built.
 */
package app.data.profiles

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.on_boarding.OnBoardingTrackingEvent
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowRealtimeTracker

class InterestTracker(
    snowPlowBatchTracker: SnowPlowBatchTracker,
    snowPlowRealtimeTracker: SnowPlowRealtimeTracker,
    appPreferenceHelper: AppPreferenceHelper
) {

    /**
     * One tracking record, keyed by the same names in both its Gson JSON form and its map form.
     */
    data class InterestEvent (
        @SerializedName("memberlogin") private val memberlogin: String,
        @SerializedName("event_name") private val eventName: String,
        @SerializedName("event_referrer") private val eventReferrer: String,
        @SerializedName("platform") private val platform: String,
        @SerializedName("profileid") private val profileid: String
    ){
        fun toMap(): HashMap<String, Any> {
            return hashMapOf(
                "memberlogin" to memberlogin,
                "event_name" to eventName,
                "event_referrer" to eventReferrer,
                "platform" to platform,
                "profileid" to profileid
            )
        }
        override fun toString(): String {
            val gson = Gson()
            return gson.toJson(this)
        }

        companion object
    }

    /**
     * Sends events one at a time, each as its own track call with its own map, so N events give N
     * tracker calls.
     */
    private fun trackEvents(events: List<InterestEvent>) {
        events.forEach {
            // string form of the batch is built but not used
            events.toString()
            batchTracker.track(Schema.bulk_interest_tracking, it.toMap())
        }
    }

    /**
     * Produces one event per id, in list order; ids ["7", "9"] give two events that differ only in
     * profileid.
     */
    fun buildEvents (
        eventName: String,
        eventReferrer: String,
        profileIds: List<String>): List<InterestEvent> =
        profileIds.map {
            InterestEvent(memberlogin, eventName, eventReferrer, platform,it)
        }

    /**
     * Used when no profiles apply; profileid is set to an empty string rather than omitted.
     */
    fun buildEvent (eventName: String, eventReferrer: String): InterestEvent =
        InterestEvent(memberlogin, eventName, eventReferrer, platform,"")


    /**
     * An empty list still produces exactly one tracked event, so the action is recorded even with
     * no profiles.
     */
    fun track (event: OnBoardingTrackingEvent, eventReferrer: String, profileIds: List<String>) =
        when (profileIds.isEmpty()) {
            true -> trackEvents(listOf(buildEvent(event.name, eventReferrer)))
            else -> trackEvents(buildEvents(event.name, eventReferrer, profileIds))
        }

    val batchTracker: SnowPlowBatchTracker = snowPlowBatchTracker
    val preferenceHelper = appPreferenceHelper
    /**
     * Read from preferences on the first event build and then cached, so a later change to the
     * stored member id is not picked up by this instance.
     */
    val memberlogin: String by lazy { preferenceHelper.memberId }
    val platform: String by lazy { "native-android" }
}
