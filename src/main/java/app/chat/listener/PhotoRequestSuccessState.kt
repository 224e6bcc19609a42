package app.chat.listener

/**
 * Card state posted when a photo request was sent; the view shows [title] and [msg] in a dialog.
 */
data class PhotoRequestSuccessState(val title: String, val msg: String) : ProfileCardState() {

    /** Same value as [msg]. */
    val message: String get() = msg
}
