/*
 * Subclasses supply the gating entries, and this class turns each one into a CarouselImage, in
 * order, one per entry, taking the image from that entry's profile photos.
 */
package app.inject.itsamatch

import carousel.CarouselImage
import app.matches.rvgating.DetailConverters
import app.matches.rvgating.RvGatingItem

abstract class RvGatedProfileIconHelper {

    suspend fun fetchRvGatedProfileIcons(): List<CarouselImage> {
        val converters = DetailConverters()
        return fetchRvGatingEntries().map { item ->
            val photo = converters.getPhotos(item.profileId).firstOrNull { it.isProfilePhoto }
            // When none of the profile's photos has isProfilePhoto set, image is null and no other
            // photo is used instead.
            CarouselImage(id = item.id, title = item.title, image = photo?.mediumImage, description = item.description, link = item.actionUrl)
        }
    }

    abstract suspend fun fetchRvGatingEntries(): List<RvGatingItem>
}
