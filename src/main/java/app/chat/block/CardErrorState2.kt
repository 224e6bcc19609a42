package app.chat.block

import app.chat.listener.ProfileCardState

/**
 * An error of a card action (photo request, profile option, chat of an inactive member) for the
 * card to show in a simple dialog: the server error's header as [title] ("" when it has none) and
 * its message as [msg].
 *
 * Kept in this file because app/chat/block/ErrorState2.kt, the first commit's detail-screen
 * object of the same name, is excluded from the build.
 */
class ErrorState2(header: String?, val msg: String) : ProfileCardState() {
    val title: String = header.orEmpty()

    /** Same as [msg]. */
    val message: String get() = msg
}
