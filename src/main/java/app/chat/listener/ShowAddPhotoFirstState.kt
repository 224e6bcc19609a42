package app.chat.listener

/**
 * Unlike the other states, data values here are Any, and title may be null.
 */
data class ShowAddPhotoFirstState(val title: String?, val msg: String, val data: Map<String, Any>) :
    ProfileCardState() {

}
