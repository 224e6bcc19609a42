/*
 * A shared function object that does nothing, used as a no-op animation action.
 */
package app.relationship.access

internal object EmptyAnimationAction : () -> Unit {
    override fun invoke() {}
}
