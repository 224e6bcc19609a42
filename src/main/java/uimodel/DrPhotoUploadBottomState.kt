package uimodel

/** What the bottom text of the photo-upload page shows: the member's name, worded by gender. */
data class DrPhotoUploadBottomState(
    val isMale: Boolean,
    val displayName: String?
)
