/*
 * Matches the bulk interest screen and reports resurface_new as search section, tracking section
 * and event name, with an empty platform name.
 */
package app.tracking.rules

import javax.inject.Inject
import app.chat.dialog.EventJourney
import com.zalvara.android.tracking.metadata.SCREEN

internal class MelbeLixRule @Inject constructor() : AbstractTrackingRule() {

    override fun searchSection() = "resurface_new"

    override fun platformName() = ""

    override fun trackingSection() = "resurface_new"

    override fun eventName() = "resurface_new"

    override fun canHandle(metaData: RuleMetaData) = metaData.screen == SCREEN.BULK_INTEREST

    /**
     * The base create runs first. Only the section of its result is then set to resurface_new, so
     * every other field comes from the base rule.
     */
    override fun create(existingEventJourney: EventJourney, metaData: RuleMetaData) =
        super.create(existingEventJourney, metaData).copy(
            section = "resurface_new"
        )
}
