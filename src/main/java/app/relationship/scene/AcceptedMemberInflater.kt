/*
 * Builds the scene for a ProfileAcceptedState from the invitation-sent layout and picks the title
 * from the state's accessType. The inflated view is not attached to sceneRoot.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileAcceptedState
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.InvitationSentBinding

class AcceptedMemberInflater: BaseRelationshipView.SceneFinder<ProfileAcceptedState> {
    override fun find(context: Context, viewState: ProfileAcceptedState, sceneRoot: ViewGroup): ViewDataBinding {
        return InvitationSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            // Only FREE_ACCESS gets the chat prompt; every other access type falls to the shorter
            // title in the else branch.
            if (viewState.accessType == AccessType.FREE_ACCESS) {
                it.title = "Accepted Member. Start Chatting!"
            } else {
                it.title = "Accepted Member."
            }
        }
    }
}
