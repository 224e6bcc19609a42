package app.chat.listener

/**
 * An error of a card action for the card to show in a simple dialog: the server error's header as
 * [title] (may be null) and its message as [msg].
 */
data class ErrorState2(val title: String?, val msg: String) : ProfileCardState() {
    val message: String get() = msg
}
