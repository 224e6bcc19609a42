package drphotoupload

/** State of the photo-upload page in daily recommendations. */
data class DrPhotoUploadState(
    /** The page's "viewed" event was sent. */
    val viewTracked: Boolean = false,
    /** A photo was uploaded from the page. */
    val uploaded: Boolean = false
)
