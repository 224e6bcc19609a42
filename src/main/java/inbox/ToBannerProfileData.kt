package inbox

/**
 * The upgrade banner shown in place of this profile's card once it is accepted.
 */
fun ProfileUiState.toBannerProfileData(): BannerProfileData =
    BannerProfileData(profileId = profileId, displayName = displayName, photoUrl = photoUrl, gender = gender)
