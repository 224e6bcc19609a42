/*
 * Declares one contact action that a state object can expose.
 */
package app.relationship.state

interface Contactable {
    fun contact()
}
