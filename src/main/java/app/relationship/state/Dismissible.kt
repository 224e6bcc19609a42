/*
 * Declares one dismiss action that a state object can expose.
 */
package app.relationship.state

interface Dismissible {
    fun dismiss()
}
