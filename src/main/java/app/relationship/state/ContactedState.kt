package app.relationship.state

import com.zalvara.android.ui.relationship.AccessType

/**
 * The member's request to [profileId] is pending. [accessType] tells how the member may
 * communicate (null when unknown) and [isVip] whether the profile is VIP; the request can be
 * cancelled or reminded, and the chat opened.
 */
data class ContactedState(
    private val viewModel: RelationshipPresenter,
    val accessType: AccessType?,
    val isVip: Boolean,
    override val profileId: String
) : MemberConnectState(), Cancellable, Restorable, Hideable {

    override fun cancel() {
        viewModel.cancel()
    }

    override fun restore() {
        viewModel.remind()
    }

    override fun hide() {
        viewModel.writeMessage()
    }
}
