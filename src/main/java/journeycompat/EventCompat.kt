package journeycompat

import app.chat.dialog.EventJourney
import com.zalvara.android.ui.matches.revamp.ProfileListTabInfo
import com.zalvara.android.ui.matches.revamp.TrackableView
import javax.inject.Inject

/**
 * Fills an event journey with the listing it happens on: the tab's profile type, tab and screen,
 * so events sent from a list carry where they came from.
 */
class EventCompat @Inject constructor() {

    /** A copy of [journey] for the listing described by [tabInfo]. */
    fun enrich(journey: EventJourney, tabInfo: ProfileListTabInfo): EventJourney =
        journey.copy(
            profileType = tabInfo.profileType,
            tab = tabInfo.tabID,
            section = tabInfo.screenID.toString()
        )

    /** Same as [enrich]. */
    fun withTabInfo(journey: EventJourney, tabInfo: ProfileListTabInfo): EventJourney = enrich(journey, tabInfo)

    /** Same as [enrich]. */
    fun attachTabInfo(journey: EventJourney, tabInfo: ProfileListTabInfo): EventJourney = enrich(journey, tabInfo)

    /** Same as [enrich]. */
    fun forTabInfo(journey: EventJourney, tabInfo: ProfileListTabInfo): EventJourney = enrich(journey, tabInfo)

    /**
     * A copy of [journey] for the screen [view] reports: its profile type, tab and screen. Values
     * the view does not know (null) keep those of [journey].
     */
    fun createJourney(journey: EventJourney, view: TrackableView): EventJourney =
        journey.copy(
            profileType = view.getProfileType() ?: journey.profileType,
            tab = view.getTabID() ?: journey.tab,
            section = view.getScreenID()?.toString() ?: journey.section
        )
}
