/*
 * Not-contacted state for one profile, in which every flag defaults to false and the type to
 * AccessType.DEFAULT. Connect, hide, ignore and unblock each forward to a single presenter call.
 */
package app.relationship.state

import com.zalvara.android.ui.relationship.AccessType

data class NotContactedState(
    private val viewModel: RelationshipPresenter,
    val isIgnored: Boolean = false,
    val type: AccessType = AccessType.DEFAULT,
    val isVIP: Boolean = false,
    override val profileId: String,
    val isMemberFilteredOut: Boolean = false
) : MemberConnectState(), Connectable, Unblockable {
    /** Same value as [type]. */
    val accessType: AccessType get() = type


    /**
     * Gives connect as a function value. It is declared in the body, so it is left out of equals
     * and hashCode.
     */
    val connectAction = { viewModel.connect() }

    override fun connect() {
        viewModel.connect()
    }

    /**
     * Plain method rather than a Hideable override.
     */
    fun hide() {
        viewModel.writeMessage()
    }

    fun ignore() {
        viewModel.callConsultant()
    }

    override fun unblock() {
        viewModel.verifyPhone()
    }
}
