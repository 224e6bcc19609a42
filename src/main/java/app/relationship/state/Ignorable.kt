package app.relationship.state

/**
 * Implemented by ProfileAcceptedState, MemberAcceptedVIPState and MemberContactedVipState; other
 * ignore() methods sit outside it.
 */
interface Ignorable {
    fun ignore()
}
