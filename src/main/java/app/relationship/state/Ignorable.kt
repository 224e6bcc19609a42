package app.relationship.state

/**
 * Implemented only by ProfileAcceptedState and MemberAcceptedVIPState; other ignore() methods sit
 * outside it.
 */
interface Ignorable {
    fun ignore()
}
