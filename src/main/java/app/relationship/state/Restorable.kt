package app.relationship.state

/**
 * Among these states, only MemberAcceptedVIPState implements this.
 */
interface Restorable {
    fun restore()
}
