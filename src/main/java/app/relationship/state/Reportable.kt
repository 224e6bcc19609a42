/*
 * Declares one report action that a state object can expose.
 */
package app.relationship.state

interface Reportable {
    fun report()
}
