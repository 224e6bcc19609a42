/*
 * Subscribed-layout scene for ProfileCancelledState, chosen by SubscribedRelationshipView; it
 * inflates the subscribed status layout and sets a fixed cancelled-invitation text regardless of
 * the state's contents.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileCancelledState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.SubscribedRelationshipStatusBinding

class CancelledInvitationViewStateScene : BaseRelationshipView.SceneFinder<ProfileCancelledState> {

    override fun find(context: Context, viewState: ProfileCancelledState, sceneRoot: ViewGroup): ViewDataBinding {
        // attachToRoot is false, so the returned binding's root is not yet inside sceneRoot.
        val binding = SubscribedRelationshipStatusBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        )
        binding.setStatusText("Cancelled Invitation.")

        return binding
    }
}
