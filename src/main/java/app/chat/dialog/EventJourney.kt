package app.chat.dialog

import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import java.io.Serializable

/**
 * Where the member came from to the current screen, as tracking events report it: the event's
 * name, the section and platform, the search section (the event reference) and the tracking
 * section (the event location), the source, and the list and tab. It travels between screens in
 * the intent extras. Callers read its tracking parameters under several names.
 */
data class EventJourney(
    val eventName: String = "",
    val section: String = "",
    val platform: String = "",
    val searchSection: String = "",
    val trackingSection: String = "",
    val source: String = "",
    val profileType: ProfileTypeConstants? = null,
    val tab: TAB? = null
) : Serializable {

    val eventLocation: String get() = trackingSection
    val from: String get() = source
    val journeyName: String get() = eventName
    val journeyId: String get() = searchSection
    val journeyType: ProfileTypeConstants? get() = profileType

    /** The journey's tracking parameters. */
    val trackingData: Map<String, String> get() = toMap()

    fun eventLocation(): String = trackingSection
    fun eventRef(): String = searchSection
    fun getEventReference(): String = searchSection
    fun profileType(): ProfileTypeConstants? = profileType
    fun getSourceName(): String = source

    /** The journey as tracking parameters (empty values left out). */
    fun toMap(): Map<String, String> = listOfNotNull(
        "evt_name" to eventName,
        "section" to section,
        "platform" to platform,
        "evt_ref" to searchSection,
        "evt_loc" to trackingSection,
        "source" to source,
        profileType?.let { "profile_type" to it.name },
        tab?.let { "tab" to it.name }
    ).filter { it.second.isNotEmpty() }.toMap()

    fun getParams(): Map<String, String> = toMap()
    fun trackingParams(): Map<String, String> = toMap()
    fun trackingProperties(): Map<String, String> = toMap()
}
