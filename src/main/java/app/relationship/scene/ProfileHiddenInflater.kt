/*
 * Shows a MemberHiddenState as the invitation-sent layout with a fixed hidden-profile title. The
 * same text appears whatever the state holds, and the view is inflated without being attached to
 * sceneRoot.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberHiddenState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.InvitationSentBinding

class ProfileHiddenInflater: BaseRelationshipView.SceneFinder<MemberHiddenState> {
    override fun find(context: Context, viewState: MemberHiddenState, sceneRoot: ViewGroup): ViewDataBinding {
        return InvitationSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.title = "Your profile is currently hidden"
        }
    }
}
