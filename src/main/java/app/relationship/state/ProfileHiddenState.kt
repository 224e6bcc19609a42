/*
 * Hidden-profile state with a nullable reason, in which dismiss forwards to delete.
 */
package app.relationship.state

data class ProfileHiddenState(
    private val viewModel: RelationshipPresenter,
    val hiddenReason: String?,
    override val profileId: String
) : MemberConnectState(), Dismissible {

    override fun dismiss() {
        viewModel.delete()
    }

}
