package app.relationship.state

/**
 * The only contacted state here that is Ignorable; ignore goes to the consultant call.
 * isPremiumUser is only carried for callers. [canRemind] tells whether a reminder may be sent
 * now and [isRemindActive] whether one was already sent.
 */
data class MemberContactedVipState(
    private val viewModel: RelationshipPresenter,
    override val profileId: String,
    val isPremiumUser: Boolean,
    val canRemind: Boolean = false,
    val isRemindActive: Boolean = false
) : MemberConnectState(), Ignorable, Hideable, Removable, Cancellable, Restorable, Sendable, CallActionable, Unblockable, Reportable {
    override fun ignore() {
        viewModel.callConsultant()
    }

    override fun hide() {
        viewModel.writeMessage()
    }

    override fun send() {
        viewModel.openWhatsapp()
    }

    override fun call() {
        viewModel.viewContactDirect()
    }

    override fun cancel() {
        viewModel.cancel()
    }

    override fun remove() {
        viewModel.viewContact()
    }

    override fun restore() {
        viewModel.remind()
    }

    override fun unblock() {
        viewModel.verifyPhone()
    }

    override fun report() {
        viewModel.upgrade()
    }

}
