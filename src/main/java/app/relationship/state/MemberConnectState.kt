package app.relationship.state

/**
 * Root of the member connect states; each state carries its profile id.
 */
abstract class MemberConnectState {
    abstract val profileId: String
}
