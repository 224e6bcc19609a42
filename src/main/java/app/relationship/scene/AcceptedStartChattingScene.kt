/*
 * Produces the subscribed-layout scene for MemberAcceptedVIPState with a fixed start-chatting
 * text; unlike AcceptedMemberScene, no flag or access type is consulted, so every VIP-accepted
 * state gets the same text.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberAcceptedVIPState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.SubscribedRelationshipStatusBinding

class AcceptedStartChattingScene : BaseRelationshipView.SceneFinder<MemberAcceptedVIPState> {

    override fun find(context: Context, viewState: MemberAcceptedVIPState, sceneRoot: ViewGroup): ViewDataBinding {
        // Inflated detached from sceneRoot (attachToRoot false); sceneRoot only informs the layout
        // params.
        val binding = SubscribedRelationshipStatusBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        )
        binding.setStatusText("Accepted Member. Start Chatting!")

        return binding
    }
}
