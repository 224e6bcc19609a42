package com.zalvara.android.model.relationship

import app.relationship.confirmation.ConnectConfirmation
import message.PremiumMessages.PremiumMessage
import relationship.ConnectAction

/**
 * Receives the confirmation of a premium connect, from whichever confirmation UI was shown: a
 * connect bottom sheet ([ConnectAction]), a direct confirmation ([ConnectConfirmation]) or the
 * premium message dialog ([PremiumMessage]).
 */
interface IConnectCallback {
    fun connectConfirmed(action: ConnectAction)
    fun connectConfirmed(confirmation: ConnectConfirmation)
    fun connectConfirmed(message: PremiumMessage)
}
