/*
 * Shows a MemberDeclinedState using the invitation-sent layout with a fixed "declined" title. Only
 * the title is set, and the inflated view is left for the caller to attach.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberDeclinedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.InvitationSentBinding

class DeclinedInvitationInflater: BaseRelationshipView.SceneFinder<MemberDeclinedState> {
    override fun find(context: Context, viewState: MemberDeclinedState, sceneRoot: ViewGroup): ViewDataBinding {
        return InvitationSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.title = "Declined Invitation!"
        }
    }
}
