/*
 * Holds the accepted-VIP member state for one profile and forwards every action to one
 * RelationshipPresenter call. The hide, call, remove, send, report, unblock and contact actions
 * map exactly as in MemberAcceptedState. Cancel, restore and ignore are added on top of those.
 */
package app.relationship.state

import com.zalvara.android.ui.relationship.AccessType

/**
 * isPremiumUser is read by nothing in this class; it only takes part in equality and toString.
 */
data class MemberAcceptedVIPState(
    private val viewModel: RelationshipPresenter,
    val type: AccessType,
    override val profileId: String,
    val isPremiumUser: Boolean
) : MemberConnectState(), Ignorable, Hideable, Removable, Cancellable, Restorable, Sendable, CallActionable, Unblockable, Contactable,
    Reportable {
    /** Same value as [type]. */
    val accessType: AccessType get() = type


    override fun report() {
        viewModel.upgrade()
    }

    override fun call() {
        viewModel.viewContactDirect()
    }

    /**
     * Forwards to the presenter's cancel with no arguments.
     */
    override fun cancel() {
        viewModel.cancel()
    }

    /**
     * Restore maps to the presenter's remind action.
     */
    override fun restore() {
        viewModel.remind()
    }

    override fun remove() {
        viewModel.viewContact()
    }

    override fun send() {
        viewModel.openWhatsapp()
    }

    override fun hide() {
        viewModel.writeMessage()
    }

    override fun ignore() {
        viewModel.callConsultant()
    }

    override fun unblock() {
        viewModel.verifyPhone()
    }

    override fun contact() {
        viewModel.decline()
    }

}
