/*
 * Contacted-profile state for one profile. Accept forwards to accept, remove to viewContact,
 * contact to decline, and ignore to callConsultant.
 */
package app.relationship.state

import com.zalvara.android.ui.relationship.AccessType

data class ProfileContactedState(
    private val viewModel: RelationshipPresenter,
    val type: AccessType = AccessType.DEFAULT,
    val isVIP: Boolean = false,
    override val profileId: String
) : MemberConnectState(), Acceptable, Contactable, Removable {
    /** Same value as [type]. */
    val accessType: AccessType get() = type

    /** Same value as [isVIP]. */
    val isVip: Boolean get() = isVIP


    override fun accept() {
        viewModel.accept()
    }

    override fun remove() {
        viewModel.viewContact()
    }

    /**
     * Plain method, so this state does not count as Ignorable even though it has an ignore action.
     */
    fun ignore() {
        viewModel.callConsultant()
    }

    override fun contact() {
        viewModel.decline()
    }

}
