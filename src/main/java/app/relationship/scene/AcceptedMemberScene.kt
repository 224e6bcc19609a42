/*
 * Builds the status scene for MemberAcceptedState on the subscribed layout, choosing one of three
 * fixed texts from the constructor flag and the state's access type.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberAcceptedState
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.SubscribedRelationshipStatusBinding

/**
 * startChatEnabled is fixed per instance; SubscribedRelationshipView passes true when its
 * lastViewState is a ProfileContactedState.
 */
class AcceptedMemberScene(private val startChatEnabled: Boolean) : BaseRelationshipView.SceneFinder<MemberAcceptedState> {

    override fun find(context: Context, viewState: MemberAcceptedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = SubscribedRelationshipStatusBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        )

        // The flag is checked first and wins over access type: true gives the text with "!" even
        // for non-free access; false with FREE_ACCESS gives the same words without "!", and any
        // other access type gives just "Accepted Member.".
        if (startChatEnabled)
            binding.setStatusText("Accepted Member. Start Chatting!")
        else if (viewState.accessType == AccessType.FREE_ACCESS) {
            binding.setStatusText("Accepted Member. Start Chatting")
        } else
            binding.setStatusText("Accepted Member.")

        return binding
    }
}
