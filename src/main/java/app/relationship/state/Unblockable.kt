/*
 * Declares one unblock action that a state object can expose.
 */
package app.relationship.state

interface Unblockable {
    fun unblock()
}
