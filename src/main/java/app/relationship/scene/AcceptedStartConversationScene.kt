/*
 * Builds the plain-layout scene for MemberAcceptedState with a fixed start-a-conversation text;
 * RelationshipStateView selects it, passing whether its lastViewState is a ProfileContactedState.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberAcceptedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.RelationshipStatusBinding

class AcceptedStartConversationScene(startChatEnabled: Boolean) : BaseRelationshipView.SceneFinder<MemberAcceptedState> {

    override fun find(context: Context, viewState: MemberAcceptedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = RelationshipStatusBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        // The text is the same for every state and access type, in contrast to
        // AcceptedMemberScene's three-way choice.
        binding.setStatusText("Accepted Member. Start a conversation")

        return binding
    }
}
