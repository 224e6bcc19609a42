/*
 * Connect state for a hidden member, where confirming unhides the member through the presenter.
 */
package app.relationship.state

data class MemberHiddenState(
    private val viewModel: RelationshipPresenter,
    override val profileId: String
) : MemberConnectState(), Confirmable {
    override fun confirm() {
        viewModel.unHide()
    }
}
