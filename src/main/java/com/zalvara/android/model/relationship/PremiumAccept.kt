package com.zalvara.android.model.relationship

import acceptance.AcceptConfirmation
import message.PremiumMessages.PremiumMessage

/**
 * A premium member accepts: the view lets the member confirm the accept [message], then reports the
 * choice to [callback].
 */
data class PremiumAccept(val message: String, val callback: Callback) : RelationshipEvents() {

    /**
     * Receives the confirmed accept, either as the message picked in the premium message dialog or
     * as a direct confirmation.
     */
    interface Callback {
        fun acceptConfirmed(message: PremiumMessage)
        fun acceptConfirmed(confirmation: AcceptConfirmation)
    }
}
