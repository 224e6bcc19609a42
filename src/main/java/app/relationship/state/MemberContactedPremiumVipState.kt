package app.relationship.state

/**
 * A premium member contacted a VIP profile. [canRemind] tells whether a reminder may be sent now
 * and [isRemindActive] whether one was already sent; each action is one presenter call.
 */
data class MemberContactedPremiumVipState(
    private val viewModel: RelationshipPresenter,
    val canRemind: Boolean,
    val isRemindActive: Boolean,
    override val profileId: String
) : MemberConnectState(), Ignorable, Hideable, Removable, Cancellable, Restorable, Sendable, CallActionable {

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
}
