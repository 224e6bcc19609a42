/*
 * Marks a connect state that offers a call action.
 */
package app.relationship.state

interface CallActionable {
    fun call()
}
