package app.chat.block

/**
 * Not sealed: a when over these states needs an else branch.
 */
abstract class ProfileDetailState
