package app.chat.listener

/**
 * Sealed root of card states. Subclasses must stay in this package and module.
 */
sealed class ProfileCardState
