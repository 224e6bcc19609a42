package app.relationship.state

/**
 * The contacted state as the contacted-scene factories name it: the profile contacted the member
 * ([ProfileContactedState]), with its access type and VIP flag.
 */
typealias ContactedState = ProfileContactedState
