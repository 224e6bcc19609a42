package app.tracking.rules

import app.chat.dialog.EventJourney
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * Base of the tracking rules that fill a journey from the names they give: [create] keeps the
 * metadata of the screen being handled (read through [currentMetaData] and [currentProfileType]
 * while the names are worked out) and copies the event name (a [pendingEventName] first, when the
 * rule has one), platform, search and tracking sections, profile type and tab onto the journey.
 */
internal abstract class AbstractTrackingRule : TrackingRule {

    private var metaData: RuleMetaData? = null
    private var eventJourney: EventJourney? = null

    abstract fun searchSection(): String

    abstract fun platformName(): String

    abstract fun trackingSection(): String

    abstract fun eventName(): String

    /** An event name to report instead of [eventName] on the next [create]; null when none. */
    open fun pendingEventName(): String? = null

    /** Metadata of the screen [create] is handling; only valid during and after a [create]. */
    protected fun currentMetaData(): RuleMetaData =
        checkNotNull(metaData) { "${javaClass.simpleName}: no screen metadata before create" }

    protected fun currentProfileType(): ProfileTypeConstants? = currentMetaData().profileType

    /** The screen [create] is handling; null before a [create]. */
    protected fun currentScreen(): SCREEN? = metaData?.screen

    /** The journey [create] is filling in, as it came; only valid during and after a [create]. */
    protected fun currentEventJourney(): EventJourney =
        checkNotNull(eventJourney) { "${javaClass.simpleName}: no journey before create" }

    override fun create(existingEventJourney: EventJourney, metaData: RuleMetaData): EventJourney {
        this.metaData = metaData
        this.eventJourney = existingEventJourney
        return existingEventJourney.copy(
            eventName = pendingEventName() ?: eventName(),
            platform = platformName(),
            interestRef = searchSection(),
            location = trackingSection(),
            profileType = metaData.profileType,
            tab = metaData.tab
        )
    }
}
