/*
 * Shows a fixed "Blocked Member" status on the plain layout for MemberBlockedState;
 * RelationshipStateView uses it, while SubscribedRelationshipView uses BlockedMemberScene with the
 * subscribed layout and the same text.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberBlockedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.RelationshipStatusBinding

class BlockedMemberConversationScene : BaseRelationshipView.SceneFinder<MemberBlockedState> {

    override fun find(context: Context, viewState: MemberBlockedState, sceneRoot: ViewGroup): ViewDataBinding {
        // viewState is not read, so every blocked state looks the same.
        val binding = RelationshipStatusBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.setStatusText("Blocked Member")
        return binding
    }
}
