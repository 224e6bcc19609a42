package app.chat.listener

/**
 * UI state posted when a card receives a profile for the first time (or a different profile).
 * The card casts [profile] to the data type it renders.
 */
data class ProfileLoaded(val profile: Any) : ProfileCardUiState() {

    /** Same value as [profile]. */
    val data: Any get() = profile
}
