package app.relationship.state

/**
 * Sealed root of the member connect states; each state carries its profile id.
 */
sealed class MemberConnectState {
    abstract val profileId: String
}
