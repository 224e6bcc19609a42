/*
 * Declares one remove action that a state object can expose.
 */
package app.relationship.state

interface Removable {
    fun remove()
}
