/*
 * Cancelled-profile state whose only action, dismiss, forwards to the presenter's delete.
 */
package app.relationship.state

data class ProfileCancelledState(
    private val viewModel: RelationshipPresenter,
    override val profileId: String
) : MemberConnectState(), Dismissible {
    override fun dismiss() {
        viewModel.delete()
    }
}
