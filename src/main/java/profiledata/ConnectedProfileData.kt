package profiledata

/**
 * A profile the member sent an interest to, as shown in the phone-verification prompt.
 */
data class ConnectedProfileData(
    val profileId: String,
    val displayPicture: String?
)
