/*
 * Insertion result: whether the photo card was added, the ids and the adjusted position.
 */
package app.photo.contextual

data class PhotoIdsResponse(
    val canShowDrPhotoUpload: Boolean,
    val ids: List<String>,
    val position: Int
)
