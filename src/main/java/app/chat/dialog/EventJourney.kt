package app.chat.dialog

import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import java.io.Serializable

/**
 * Where the member came from to the current screen, as tracking events report it: the event's
 * name, the section and platform, the interest reference (evt_ref) and the location (evt_loc),
 * the source, the list and tab, and the flow it belongs to. It travels between screens in
 * the intent extras. Callers read its tracking parameters under several names.
 */
data class EventJourney(
    val eventName: String = "",
    val section: String = "",
    val platform: String? = "",
    val interestRef: String? = "",
    val location: String? = "",
    val source: String = "",
    val profileType: ProfileTypeConstants? = null,
    val tab: TAB? = null,
    val flowName: String = ""
) : Serializable {

    /** The search section (event reference) of the journey. */
    val searchSection: String get() = interestRef.orEmpty()

    /** The tracking section (event location) of the journey. */
    val trackingSection: String get() = location.orEmpty()

    val eventLocation: String get() = trackingSection
    val from: String get() = source
    val journeyName: String get() = flowName.ifEmpty { eventName }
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
        "platform" to platform.orEmpty(),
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
