/*
 * Contacted state that routes each action interface to a presenter call of another name. Hide
 * writes a message, send opens WhatsApp, remove views the contact, restore reminds, and unblock
 * verifies the phone. Unlike the premium state it is also Reportable and carries isFilteredOut and
 * an access type.
 */
package app.relationship.state

import com.zalvara.android.model.relationship.GlobalMembership
import com.zalvara.android.ui.relationship.AccessType

data class MemberContactedState(
    private val viewModel: RelationshipPresenter,
    val canRemind: Boolean,
    val isRemindActive: Boolean,
    val isFilteredOut: Boolean,
    val type: AccessType,
    val membershipTag: GlobalMembership,
    override val profileId: String
) : MemberConnectState(), Hideable, Removable, Cancellable, Restorable, Sendable, Reportable, CallActionable, Unblockable {
    /** Same value as [type]. */
    val accessType: AccessType get() = type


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
     * This method belongs to no interface, so callers need the concrete type to reach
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

    /**
     * Reporting leads to the presenter's upgrade flow, not to a report call.
     */
    override fun report() {
        viewModel.upgrade()
    }
    override fun unblock() {
        viewModel.verifyPhone()
    }
}
