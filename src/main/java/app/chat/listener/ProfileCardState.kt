package app.chat.listener

/**
 * Root of card states. Open to subclasses of other packages (e.g. inbox card states), so a when
 * over it needs an else branch to be exhaustive.
 */
abstract class ProfileCardState
