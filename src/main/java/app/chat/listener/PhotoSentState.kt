package app.chat.listener

/**
 * Navigation posted when the member has already requested this profile's photo
 * (photo status photo_request_sent).
 */
data class PhotoSentState(val isMale: Boolean) : ProfileCardNavigation()
