/*
 * Gives a MemberContactedPremiumState the invitation-sent layout with a fixed "Invitation Sent!"
 * title. The state passed in is not consulted, and the inflated root is returned unattached, so
 * the caller controls when it joins sceneRoot.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedPremiumState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.InvitationSentBinding

class InvitationSentInflater: BaseRelationshipView.SceneFinder<MemberContactedPremiumState> {
    override fun find(context: Context, viewState: MemberContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        return InvitationSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.title = "Invitation Sent!"
        }
    }
}
