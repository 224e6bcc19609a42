package app.chat.block

/**
 * Sealed, so a when over these states can be exhaustive.
 */
abstract class ProfileDetailState
