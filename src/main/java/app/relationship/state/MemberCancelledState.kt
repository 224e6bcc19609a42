/*
 * Member state whose connect action simply hands off to the presenter's connect.
 */
package app.relationship.state

data class MemberCancelledState(
    private val viewModel: RelationshipPresenter,
    override val profileId: String
) : MemberConnectState(), Connectable {

    override fun connect() {
        viewModel.connect()
    }

}
