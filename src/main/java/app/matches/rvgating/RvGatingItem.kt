package app.matches.rvgating

/**
 * A profile behind the recently-viewed gate, as read from the profile table: id, gender, the stored
 * photo list (JSON), display name and photo status.
 */
data class RvGatingItem(
    val id: String,
    val gender: String?,
    val photographs: String?,
    val displayName: String?,
    val status: String?
) {
    /** What [DetailConverters.getPhotos] reads this profile's photos from: its stored photo list. */
    val profileId: String? get() = photographs

    val title: String? get() = displayName

    val description: String? get() = status

    /** Opens the gated profile. */
    val actionUrl: String get() = "zalvara://profile/$id"
}
