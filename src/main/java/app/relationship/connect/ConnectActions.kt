package app.relationship.connect

/**
 * Only sendConnect suspends. The other two calls return without suspending.
 */
interface ConnectActions {

    /**
     * create connect state from given [draftMessage].
     */
    fun createState(draftMessage: String): ConnectState

    /**
     * Send connect request.
     */
    suspend fun sendConnect(awaitUiMessageAck: Boolean)

    /**
     * Clears the draft message.
     */
    fun clearDraft()
}
