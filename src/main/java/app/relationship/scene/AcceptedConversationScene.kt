/*
 * Produces the scene shown for MemberAcceptedVIPState: it inflates the plain status layout and
 * sets a fixed start-a-conversation prompt, without reading any field of viewState.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberAcceptedVIPState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.RelationshipStatusBinding

class AcceptedConversationScene : BaseRelationshipView.SceneFinder<MemberAcceptedVIPState> {

    override fun find(context: Context, viewState: MemberAcceptedVIPState, sceneRoot: ViewGroup): ViewDataBinding {
        // attachToRoot is false, so sceneRoot only supplies layout params and the returned root is
        // not yet inside sceneRoot.
        val binding = RelationshipStatusBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        )
        binding.setStatusText("Accepted Member. Start a conversation")

        return binding
    }
}
