package app.relationship.confirmation

/**
 * How a connect was confirmed without a connect bottom sheet.
 */
sealed class ConnectConfirmation {
    /**
     * The member confirmed the connect; [message] goes with it when [sendMessage] is true.
     */
    data class UserAction(val message: String, val sendMessage: Boolean) : ConnectConfirmation()
}
