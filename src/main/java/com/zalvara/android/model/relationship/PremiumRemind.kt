package com.zalvara.android.model.relationship

import message.PremiumMessages.PremiumMessage

/**
 * A premium member sends a reminder: the view lets the member confirm the reminder [message], then
 * reports it to [callback].
 */
data class PremiumRemind(val message: String, val callback: Callback) : RelationshipEvents() {

    /** Receives the reminder message the member confirmed. */
    interface Callback {
        fun remindConfirmed(message: PremiumMessage)
    }
}
