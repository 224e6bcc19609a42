/*
 * Receives the expiry notice when a countdown timer finishes.
 */
package app.relationship.state

interface TimerCallback {
    fun onExpired()
}
