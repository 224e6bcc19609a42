/*
 * Subscribed-layout scene for ProfileDeclinedState that shows a fixed declined text; unlike
 * DeclinedByGenderScene, it takes no gender and so uses no pronoun.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileDeclinedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.SubscribedRelationshipStatusBinding

class DeclinedInvitationScene : BaseRelationshipView.SceneFinder<ProfileDeclinedState> {

    override fun find(context: Context, viewState: ProfileDeclinedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = SubscribedRelationshipStatusBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        )
        // The text is the same for every ProfileDeclinedState; viewState is not read.
        binding.setStatusText("Declined Invitation!")

        return binding
    }
}
