/*
 * Produces the scene for a NotContactedPremiumState: the invitation-sent layout with a fixed
 * notice that an invitation goes along with the chat. The state itself is not read, so every such
 * state looks the same.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedPremiumState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.InvitationSentBinding

class ChatInvitationInflater: BaseRelationshipView.SceneFinder<NotContactedPremiumState> {
    override fun find(context: Context, viewState: NotContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        return InvitationSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.title = "An Invitation to Connect will be sent along with your chat"
        }
    }
}
