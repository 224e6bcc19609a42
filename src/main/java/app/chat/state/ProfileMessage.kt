package app.chat.state

/** A chat row's state with a last message: its text, its type and the call status it tells of. */
interface ProfileMessage : ProfileMessageView {
    val message: String
    val messageType: String
    val meetStatus: String
}
