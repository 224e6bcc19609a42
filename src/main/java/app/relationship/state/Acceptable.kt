/*
 * Marks a connect state that offers an accept action.
 */
package app.relationship.state

interface Acceptable {
    fun accept()
}
