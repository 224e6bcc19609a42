package app.profile.photos

import com.zalvara.android.data.preference.PreferenceUtil
import javax.inject.Inject

/**
 * Builds the payload of photo upload tracking events (sent with the photo upload schema): the
 * event, the photo source or screen, and the member.
 */
class PhotoUploadTracker @Inject constructor(private val preferenceUtil: PreferenceUtil) {

    /**
     * The payload for [event]; [medium] is the photo source (Camera, Gallery, Facebook) and
     * [source] the screen or trigger that led to the upload. Empty values are left out.
     */
    fun buildPayload(event: String, medium: String = "", source: String = ""): Map<String, Any?> {
        val payload = LinkedHashMap<String, Any?>()
        payload["project_name"] = PROJECT_NAME
        payload["event_name"] = event
        payload["memberlogin"] = preferenceUtil.getPreference(MEMBER_LOGIN)
        if (medium.isNotEmpty()) payload["medium"] = medium
        if (source.isNotEmpty()) payload["source"] = source
        payload["timestamp"] = System.currentTimeMillis()
        return payload
    }

    /** Same as [buildPayload]. */
    fun buildUploadEvent(event: String, medium: String = "", source: String = ""): Map<String, Any?> =
        buildPayload(event, medium, source)

    /** Same as [buildPayload]. */
    fun buildEventData(event: String, medium: String = "", source: String = ""): Map<String, Any?> =
        buildPayload(event, medium, source)

    /** Same as [buildPayload]. */
    fun createEvent(event: String, medium: String = "", source: String = ""): Map<String, Any?> =
        buildPayload(event, medium, source)

    /** The payload for [event] with the number of photos it concerns ([count]). */
    fun buildEventData(event: String, count: Int, source: String): Map<String, Any?> =
        buildPayload(event, source = source) + ("photo_count" to count)

    private companion object {
        const val PROJECT_NAME = "photo_upload"
        const val MEMBER_LOGIN = "logger_memberlogin"
    }
}
