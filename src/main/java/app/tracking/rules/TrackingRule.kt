package app.tracking.rules

import app.chat.dialog.EventJourney

/**
 * Builds the event journey of the screens it handles.
 */
interface TrackingRule {
    fun canHandle(metaData: RuleMetaData): Boolean
    fun create(existingEventJourney: EventJourney, metaData: RuleMetaData): EventJourney
}
