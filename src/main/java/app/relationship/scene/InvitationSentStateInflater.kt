/*
 * Gives a MemberContactedVipState the invitation-sent layout titled "Invitation Sent!". Its output
 * matches the premium variant, but it accepts only the VIP state type, and no state field is read.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedVipState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.InvitationSentBinding

class InvitationSentStateInflater: BaseRelationshipView.SceneFinder<MemberContactedVipState> {
    override fun find(context: Context, viewState: MemberContactedVipState, sceneRoot: ViewGroup): ViewDataBinding {
        return InvitationSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.title = "Invitation Sent!"
        }
    }
}
