package profilecard

/**
 * Card navigation: show the profile's single photo without request layers.
 */
object ShowSinglePhotoState
