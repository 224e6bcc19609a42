/*
 * Declares one connect action that a state object can expose.
 */
package app.relationship.state

interface Connectable {
    fun connect()

}
