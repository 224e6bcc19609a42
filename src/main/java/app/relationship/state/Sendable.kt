/*
 * Declares one send action that a state object can expose.
 */
package app.relationship.state

interface Sendable {
    fun send()

}
