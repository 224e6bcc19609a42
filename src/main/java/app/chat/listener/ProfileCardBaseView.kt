package app.chat.listener

/**
 * Action entry points every profile card view model takes from its card: an action with its
 * metadata, and a plain action by type alone.
 */
interface ProfileCardBaseView {

    /**
     * Runs [actionType] ("block", "shortlist", "openChat", "upgrade"...) with its [metaData];
     * [isMe] tells whether the member started it, [viewText] is the text of the tapped view.
     */
    fun handleAction(actionType: String, metaData: Map<String, String>?, isMe: Boolean, viewText: String)

    /** Runs [actionType] without metadata. */
    fun handleActionType(actionType: String)
}
