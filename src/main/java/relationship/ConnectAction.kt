package relationship

/**
 * What the member chose in a connect bottom sheet.
 */
sealed class ConnectAction {
    /**
     * The connect was confirmed with [draft] as its message; the message is sent only when
     * [sendDraft] is true. [userConfirmed] is true when the member pressed the confirm button.
     */
    data class Confirmed(
        val draft: String,
        val sendDraft: Boolean,
        val userConfirmed: Boolean
    ) : ConnectAction()
}
