/*
 * Premium contacted state that routes each action interface to a presenter call with a different
 * name. Hide writes a message, send opens WhatsApp, remove views the contact, restore reminds, and
 * unblock verifies the phone. The remind flags and membershipTag are carried as data only.
 */
package app.relationship.state

import com.zalvara.android.model.relationship.GlobalMembership

data class MemberContactedPremiumState(
    private val viewModel: RelationshipPresenter,
    val canRemind: Boolean,
    val isRemindActive: Boolean,
    val membershipTag: GlobalMembership,
    override val profileId: String
) : MemberConnectState(), Hideable, Removable, Cancellable, Restorable, Sendable, CallActionable, Unblockable {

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

    /**
     * This method belongs to no interface, so only callers holding the concrete type reach
     * callConsultant.
     */
    fun onViewDetails() {
        viewModel.callConsultant()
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
}
