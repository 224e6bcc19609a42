package carousel

/**
 * One profile icon of a carousel or banner: the profile [id], its display [title] and photo
 * [image], an optional [description] and the [link] opened on tap.
 */
data class CarouselImage(
    val id: String,
    val title: String? = null,
    val image: String? = null,
    val description: String? = null,
    val link: String? = null,
    val gender: String? = null
) {
    /** The photo to load for the icon; the same as [image]. */
    val photoUrl: String? get() = image

    /** The photo's address, as the bulk interest's avatars read it (ProfileDetailEntity). */
    val url: String? get() = image

    /** The profile's name under its photo, as the bulk interest's avatars read it. */
    val caption: String get() = title.orEmpty()
}
