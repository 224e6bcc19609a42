package app.chat.dialog

import com.zalvara.android.tracking.TrackableEvent

/**
 * Reads a tracking event map: which [TrackableEvent] it is (its "event_type", else its "event"
 * entry), whether a tracker may remember it as sent ("cache", true unless "false"), and its
 * payload as text.
 */
object TrackableEventResolver {

    /** The event the map describes, null when it names none the app knows. */
    @JvmStatic
    fun resolve(data: Map<String, *>): TrackableEvent? {
        val name = (data["event_type"] ?: data["event"])?.toString() ?: return null
        return TrackableEvent.values().firstOrNull { it.name == name }
    }

    /** False when the map says "cache" = false: an equal event is then sent again next time. */
    @JvmStatic
    fun shouldCache(data: Map<String, *>): Boolean =
        data["cache"]?.toString()?.toBooleanStrictOrNull() ?: true

    /** The map's entries as text, without null values and without the "cache" switch. */
    @JvmStatic
    fun toPayload(data: Map<String, *>): Map<String, String> =
        data.filterKeys { it != "cache" }
            .mapNotNull { (key, value) -> value?.let { key to it.toString() } }
            .toMap()
}
