/*
 * Blocked-member state: resetBlock forwards to the presenter's unblock, and dismiss forwards to
 * delete.
 */
package app.relationship.state

data class MemberBlockedState(
    private val viewModel: RelationshipPresenter,
    override val profileId: String
) : MemberConnectState(), Dismissible {

    fun resetBlock() {
        viewModel.unblock()
    }

    override fun dismiss() {
        viewModel.delete()
    }
}
