package chat.xmpp

/**
 * The member's XMPP chat connection.
 */
interface XmppConnection {

    /** Ends the member's chat session and closes the connection. */
    fun logout()
}
