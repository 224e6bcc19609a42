package inbox

/**
 * The upgrade banner an inbox card turns into after the member accepts a profile: the accepted
 * profile's name and photo, with the pitch to upgrade and start talking.
 */
data class BannerProfileData(
    override val profileId: String,
    val displayName: String,
    val photoUrl: String? = null,
    val gender: String? = null,
    val title: String = "You accepted $displayName",
    val message: String = "Upgrade to Premium to chat and call $displayName now"
) : SmsEmptyState()
