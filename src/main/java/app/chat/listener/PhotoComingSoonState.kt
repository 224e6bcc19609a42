package app.chat.listener

/**
 * Navigation posted when the profile has no photo yet and a photo can be requested
 * (photo status photo_request). [isMale] picks the wording of the request layer.
 */
data class PhotoComingSoonState(val isMale: Boolean) : ProfileCardNavigation()
