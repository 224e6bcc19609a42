/*
 * Declined-profile state in which dismiss calls delete, while isBlocked only affects equality.
 */
package app.relationship.state

data class ProfileDeclinedState(
    private val viewModel: RelationshipPresenter,
    private val isBlocked: Boolean,
    override val profileId: String
) : MemberConnectState(), Dismissible {
    override fun dismiss() {
        viewModel.delete()
    }
}
