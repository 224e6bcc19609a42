package app.relationship.state

/**
 * Implemented by MemberAcceptedVIPState, MemberContactedState, MemberContactedPremiumState and
 * MemberContactedVipState.
 */
interface Restorable {
    fun restore()
}
