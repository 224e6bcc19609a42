package analytics

/**
 * The member logged in (true) or out (false).
 */
data class LoginStateEvent(val loggedIn: Boolean)
