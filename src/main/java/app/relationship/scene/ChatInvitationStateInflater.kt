/*
 * Produces the scene for a NotContactedPremiumState from the request-sent layout rather than the
 * invitation-sent one, with a fixed invitation notice as its title. No field of the state affects
 * the output.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedPremiumState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.RequestSentBinding

class ChatInvitationStateInflater: BaseRelationshipView.SceneFinder<NotContactedPremiumState> {
    override fun find(context: Context, viewState: NotContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        return RequestSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.title = "An Invitation will be sent along with your Chat"
        }
    }
}
