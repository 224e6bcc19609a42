package photoparams

/** The tracking fields sent with a photo file to the upload API, each as a form part. */
data class PhotoUploadParams(
    val postedUrl: String,
    val bucket: String,
    val entryPointReferrer: String,
    val landingPageUrl: String,
    val landingPageName: String,
    val medium: String,
    val previousPageUrl: String = ""
)
