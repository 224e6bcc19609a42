/*
 * Declares one refresh action that a state object can expose.
 */
package app.relationship.state

interface Refreshable {
    fun refresh()
}
