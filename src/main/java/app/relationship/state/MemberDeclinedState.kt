/*
 * Connect state for a declined member, where accepting forwards to the presenter's accept.
 */
package app.relationship.state

data class MemberDeclinedState(
    private val viewModel: RelationshipPresenter,
    override val profileId: String
) : MemberConnectState(), Acceptable {
    override fun accept() {
        viewModel.accept()
    }
}
