/*
 * Accepted-profile state that forwards its eight actions to RelationshipPresenter calls. Its
 * mapping is the same as in MemberAcceptedVIPState, minus restore and contact.
 */
package app.relationship.state

import com.zalvara.android.ui.relationship.AccessType

/**
 * type defaults to AccessType.DEFAULT and isVIP defaults to false, so callers may pass only the
 * presenter and profileId.
 */
data class ProfileAcceptedState(
    private val viewModel: RelationshipPresenter,
    val type: AccessType = AccessType.DEFAULT,
    val isVIP: Boolean = false,
    override val profileId: String
) : MemberConnectState(), Hideable, Cancellable, Ignorable, Removable, Sendable, Reportable, CallActionable, Unblockable {
    /** Same value as [type]. */
    val accessType: AccessType get() = type


    override fun report() {
        viewModel.upgrade()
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

    override fun send() {
        viewModel.openWhatsapp()
    }

    override fun hide() {
        viewModel.writeMessage()
    }

    /**
     * Ignore maps to the presenter's callConsultant.
     */
    override fun ignore() {
        viewModel.callConsultant()
    }

    override fun unblock() {
        viewModel.verifyPhone()
    }

}
