package profilecard

/**
 * Card state: hide the card's options, as the profile has none.
 */
object HideOptionsState
