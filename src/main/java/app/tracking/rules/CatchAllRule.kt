/*
 * Accepts any metadata and returns a copy of the given journey with only its profile type and tab
 * taken from the metadata.
 */
package app.tracking.rules

import javax.inject.Inject
import app.chat.dialog.EventJourney

internal class CatchAllRule @Inject constructor() : TrackingRule {

    override fun canHandle(metaData: RuleMetaData) = true

    override fun create(existingEventJourney: EventJourney, metaData: RuleMetaData) =
        existingEventJourney.copy(
            profileType = metaData.profileType,
            tab = metaData.tab
        )
}
