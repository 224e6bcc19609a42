/*
 * Posts a profile_viewed event to the tracking API for MARK_AS_VIEWED events, but only when the
 * stored mark-as-viewed record for the profile says it should be marked. track blocks its executor
 * thread while it waits for the first non-null record from ProfileDao. It then builds an EventBody
 * from the event's referrer, location and profile id plus the record's contact status. Success is
 * reported only when the API call's status is SUCCESS.
 */
package app.tracking3

import android.os.Build
import app.chat.di.EntryPointHolder
import app.chat.dialog.TrackableEventResolver
import executors.AppExecutors
import dao.ProfileDao
import app.trackingapi.TrackingApi
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.soa_api.tracking.request.trackEvents.EventBody
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.tracking.TrackableEvent
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class ProfileMarkAsViewedTracker(
    private val profileDao: ProfileDao,
    executors: AppExecutors,
    private val api: TrackingApi,
    private val prefs: IPreferenceHelper
) : CachingTracker(executors) {
    private val trackerName = "ProfileMAVSoa"

    override fun canHandle(data: Map<String, Any?>): Boolean =
        TrackableEventResolver.resolve(data) == TrackableEvent.MARK_AS_VIEWED

    override fun getTrackerName(): String = trackerName

    @Throws(InterruptedException::class)
    override fun track(data: Map<String, Any>): Boolean {
        // Without a profile_id nothing is sent and false is returned, so the event is not cached.
        val id = data["profile_id"] ?: return false
        // runBlocking lets the suspending DAO and API calls finish before track returns its plain
        // Boolean on the executor thread.
        return runBlocking {
            try {
                // id may be of any type; toString turns it into the string key passed to the DAO.
                profileDao.getMarkAsViewed(id.toString())
                    .filterNotNull()
                    .first()
                    .takeIf { it.shouldMarkAsViewed() }
                    ?.let { markAsViewedData ->
                        val map = TrackableEventResolver.toPayload(data)
                        val eventBody = map.toEventBody(markAsViewedData)
                        val memberCode = prefs.getMemberId()
                        // The member id from preferences goes with the body, and only a SUCCESS
                        // status makes the event cacheable.
                        api.postEvent(memberCode, eventBody).status == Status.SUCCESS
                    }
                    ?: false
            } catch (e: Exception) {
                // Any exception from the DAO, payload building or API call gives false, so the map
                // is not cached and may be retried.
                false
            }
        }
    }

    /**
     * Values for one profile_viewed event; the map extension below fills a missing referrer,
     * location or profile id with an empty string.
     */
    data class DataHolder(
        val eventRef: String?,
        val eventLoc: String?,
        val profileId: String?,
        val contactStatus: String?
    )

    companion object {
        /**
         * The body holds a type array with profile_viewed and a nested object of the same name
         * with the fields, device maker, Android SDK level, platform and entry point.
         */
        fun toEventBody(data: DataHolder) = EventBody(
            mapOf<String, Any>(
                "type" to arrayOf("profile_viewed"),
                "profile_viewed" to mapOf(
                    "profileid" to data.profileId,
                    "event_referrer" to data.eventRef,
                    "event_loc" to data.eventLoc,
                    "device" to Build.MANUFACTURER,
                    "device_os" to Build.VERSION.SDK_INT,
                    "platform" to "native-android",
                    "entry_point" to EntryPointHolder.getDecodedEntryPoint(),
                    "contact_status" to data.contactStatus
                )
            )
        )
    }

    /**
     * Reads from the string payload made by TrackableEventResolver.toPayload; the contact status
     * comes from the DAO record r.
     */
    private fun Map<String, String>.toEventBody(r: MarkAsViewedData): EventBody =
        toEventBody(
            DataHolder(
                eventRef = get("evt_ref") ?: "",
                eventLoc = get("evt_loc") ?: "",
                profileId = get("profile_id") ?: "",
                contactStatus = r.getContactStatus()
            )
        )
}
