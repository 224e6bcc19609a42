/*
 * Holds the accepted-member state for one profile. Each action interface it implements forwards
 * directly to a single RelationshipPresenter call, with no checks and no state of its own. Any
 * behavior therefore lives in the presenter.
 */
package app.relationship.state

import com.zalvara.android.ui.relationship.AccessType

/**
 * As a data class, equality and hashCode cover viewModel, type and profileId.
 */
data class MemberAcceptedState(
    private val viewModel: RelationshipPresenter,
    val type: AccessType,
    override val profileId: String
) : MemberConnectState(), Hideable, Removable, Sendable, Contactable, Reportable, CallActionable, Unblockable {
    /** Same value as [type]. */
    val accessType: AccessType get() = type


    /**
     * Report maps to the presenter's upgrade action.
     */
    override fun report() {
        viewModel.upgrade()
    }

    override fun call() {
        viewModel.viewContactDirect()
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

    override fun unblock() {
        viewModel.verifyPhone()
    }

    override fun contact() {
        viewModel.decline()
    }

}
