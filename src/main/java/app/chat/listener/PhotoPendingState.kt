package app.chat.listener

/**
 * Navigation posted when the profile's photo is uploaded but not yet visible (photo status
 * coming_soon). [displayName] is the profile name shown by cards that address the member by name.
 */
data class PhotoPendingState(
    val isMale: Boolean,
    val displayName: String = ""
) : ProfileCardNavigation()
