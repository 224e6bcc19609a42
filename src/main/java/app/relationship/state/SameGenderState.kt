/*
 * State with no actions, holding only the presenter and profileId.
 */
package app.relationship.state

data class SameGenderState(
    private val viewModel: RelationshipPresenter,
    override val profileId: String
) : MemberConnectState()
