/*
 * Builds the subscribed-layout scene for MemberCancelledState with a fixed cancelled-invitation
 * text ending in a period; SubscribedRelationshipView selects it for that state.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberCancelledState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.SubscribedRelationshipStatusBinding

class CancelledInvitationDotScene : BaseRelationshipView.SceneFinder<MemberCancelledState> {

    override fun find(context: Context, viewState: MemberCancelledState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = SubscribedRelationshipStatusBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        // Same wording as CancelledInvitationViewStateScene, which serves ProfileCancelledState;
        // only the state type differs.
        binding.setStatusText("Cancelled Invitation.")

        return binding
    }
}
