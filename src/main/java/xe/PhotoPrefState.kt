package xe

/**
 * The member's photo preferences as the daily-recommendation photo prompt watches them: whether a
 * photo has been uploaded and whether the upload prompt is still enabled.
 */
data class PhotoPrefState(
    private val photoUploaded: Boolean,
    private val uploadPromptEnabled: Boolean
) {
    fun isPhotoUploaded(): Boolean = photoUploaded

    fun isUploadPromptEnabled(): Boolean = uploadPromptEnabled
}
