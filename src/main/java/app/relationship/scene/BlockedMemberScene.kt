/*
 * Subscribed-layout scene for MemberBlockedState with a fixed "Blocked Member" text, chosen by
 * SubscribedRelationshipView; the text matches BlockedMemberConversationScene and only the
 * inflated layout differs.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberBlockedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.SubscribedRelationshipStatusBinding

class BlockedMemberScene : BaseRelationshipView.SceneFinder<MemberBlockedState> {

    override fun find(context: Context, viewState: MemberBlockedState, sceneRoot: ViewGroup): ViewDataBinding {
        // Inflated detached from sceneRoot; the root is returned, not added.
        val binding = SubscribedRelationshipStatusBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.setStatusText("Blocked Member")

        return binding
    }
}
