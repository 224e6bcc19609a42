/*
 * Not-contacted premium state that forwards connect, remove, hide and ignore to presenter calls.
 */
package app.relationship.state

data class NotContactedPremiumState(
    private val viewModel: RelationshipPresenter,
    val isIgnored: Boolean,
    val isVIP: Boolean,
    override val profileId: String,
    private val isMemberFilteredOut: Boolean
) : MemberConnectState(), Connectable, Removable {

    override fun connect() {
        viewModel.connect()
    }

    override fun remove() {
        viewModel.viewContact()
    }

    /**
     * hide is a plain method here, not a Hideable override, so a check for Hideable misses it.
     */
    fun hide() {
        viewModel.writeMessage()
    }

    fun ignore() {
        viewModel.callConsultant()
    }
}
