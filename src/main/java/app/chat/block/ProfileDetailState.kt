package app.chat.block

/**
 * Sealed, so a when over these states can be exhaustive.
 */
sealed class ProfileDetailState
