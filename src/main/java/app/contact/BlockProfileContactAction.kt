/*
 * One ContactAction case holding a profile's id and name, an event journey and a nullable
 * listener.
 */
package app.contact

import app.chat.block.BooleanClickListener
import app.chat.dialog.EventJourney

data class BlockProfileContactAction(
        private val profileId: String,
        private val profileName: String,
        private val okListener: BooleanClickListener?,
        private val eventJourney: EventJourney
) : ContactAction() {

    /**
     * May return null, so callers must check before invoking it.
     */
    fun getOkListener(): BooleanClickListener? {
        return okListener
    }

}
