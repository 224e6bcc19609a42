package inbox

/**
 * The state of an inbox profile card, for the profile [profileId]: the profile itself
 * ([ProfileUiState], [InboxProfileState]) or the upgrade banner that replaces it after an accept
 * ([BannerProfileData]).
 */
abstract class SmsEmptyState {
    abstract val profileId: String
}
