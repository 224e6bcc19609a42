package session

/**
 * Session state that must be cleared when the member logs out.
 */
interface Resettable {
    fun logout()
}
