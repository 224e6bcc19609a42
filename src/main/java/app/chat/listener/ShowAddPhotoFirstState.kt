package app.chat.listener

/**
 * Unlike the other states, data values here are Any. The header may be null; title reads it as "".
 */
data class ShowAddPhotoFirstState(private val header: String?, val msg: String, val data: Map<String, Any>) :
    ProfileCardState() {
    val title: String get() = header.orEmpty()
    val message: String get() = msg
}
