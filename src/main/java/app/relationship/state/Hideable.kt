/*
 * Declares one hide action that a state object can expose.
 */
package app.relationship.state

interface Hideable {
    fun hide()
}
