package app.chat.listener

/**
 * UI state posted when a card receives a new version of the profile it already shows, so the card
 * can rebind only what changed between [oldProfile] and [newProfile].
 */
data class ProfileUpdate(val oldProfile: Any, val newProfile: Any) : ProfileCardUiState() {

    /** Same value as [oldProfile]. */
    val oldData: Any get() = oldProfile

    /** Same value as [newProfile]. */
    val newData: Any get() = newProfile

    /** Same value as [oldProfile]. */
    val previousProfile: Any get() = oldProfile

    /** The current profile, same value as [newProfile]. */
    val profile: Any get() = newProfile
}
