/*
 * Input to photo-card insertion: the item ids and the current position.
 */
package app.photo.contextual

data class PhotoIdsRequest(val ids: List<String>, val position: Int)
