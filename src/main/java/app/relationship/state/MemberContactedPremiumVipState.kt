package app.relationship.state

/**
 * The contacted-VIP state as RelationshipMemberFactory names it; the same state as
 * [MemberContactedVipState], whose canRemind picks the premium layout.
 */
typealias MemberContactedPremiumVipState = MemberContactedVipState
