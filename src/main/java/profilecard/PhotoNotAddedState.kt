package profilecard

/**
 * Card navigation: the profile has added no photo; [isMale] picks the wording.
 */
data class PhotoNotAddedState(val isMale: Boolean)
