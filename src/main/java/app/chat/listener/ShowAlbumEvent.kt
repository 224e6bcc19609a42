package app.chat.listener

/**
 * Card state asking the view to open the photo album with the given image urls.
 */
data class ShowAlbumEvent(val photos: List<String>) : ProfileCardState() {

    /** Same value as [photos]. */
    val images: List<String> get() = photos

    /** Same value as [photos]. */
    val list: List<String> get() = photos
}
