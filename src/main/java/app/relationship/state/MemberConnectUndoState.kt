/*
 * Connect state after an undo, where refreshing queues a fresh connect through the presenter.
 */
package app.relationship.state

data class MemberConnectUndoState(
    /* ktlint-disable */
    private val viewModel: RelationshipPresenter,
    override val profileId: String
) : MemberConnectState(), Refreshable {
    override fun refresh() = viewModel.queueConnect()
}
