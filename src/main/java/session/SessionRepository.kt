package session

/** The member's signed-in session, ended when the member leaves (e.g. after deleting the account). */
interface SessionRepository {
    /** Ends the session: the stored login and token go, and the session manager logs out. */
    fun clearAuthSession()
}
