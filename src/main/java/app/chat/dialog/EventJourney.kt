package app.chat.dialog

import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import java.io.Serializable

/**
 * Where the member came from to the current screen, as tracking events report it: the event's
 * name, the section and platform, the search and tracking sections, the source, and the list and
 * tab. It travels between screens in the intent extras.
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
) : Serializable
