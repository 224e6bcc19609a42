package app.tracking.rules

import app.chat.dialog.EventJourney
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * Builds a screen's event journey with the first rule, in list order, that handles the screen;
 * the journey stays as it came when none does.
 */
class EventJourneyFactory(private val rules: List<TrackingRule>) {
    fun create(
        existingEventJourney: EventJourney,
        profileType: ProfileTypeConstants?,
        screen: SCREEN,
        tab: TAB?,
        extras: Map<String, Any>?
    ): EventJourney {
        val metaData = RuleMetaData(profileType, screen, tab, extras)
        return rules.firstOrNull { it.canHandle(metaData) }?.create(existingEventJourney, metaData)
            ?: existingEventJourney
    }
}
