/*
 * Declares one confirm action, with no argument and no result.
 */
package app.relationship.state

interface Confirmable {
    fun confirm()
}
