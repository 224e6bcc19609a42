/*
 * Declares one cancel action that a state object can expose.
 */
package app.relationship.state

interface Cancellable {
    fun cancel()
}
