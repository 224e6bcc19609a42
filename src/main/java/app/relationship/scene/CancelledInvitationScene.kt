/*
 * Plain-layout scene for ProfileCancelledState, used by RelationshipStateView, showing a fixed
 * cancelled-invitation text.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileCancelledState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.RelationshipStatusBinding

class CancelledInvitationScene : BaseRelationshipView.SceneFinder<ProfileCancelledState> {

    override fun find(context: Context, viewState: ProfileCancelledState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = RelationshipStatusBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        // No trailing period here, unlike the two subscribed cancelled scenes; viewState's fields
        // are not used.
        binding.setStatusText("Cancelled Invitation")

        return binding
    }
}
