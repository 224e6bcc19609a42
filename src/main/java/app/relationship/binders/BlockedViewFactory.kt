/*
 * Inflates the blocked-member layout without attaching it to sceneRoot. It sets a fixed message
 * and binds the given state.
 */
package app.relationship.binders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import app.relationship.state.MemberBlockedState
import databinding.BlockedMemberBinding

class BlockedViewFactory(isMale: Boolean) : SceneFinder<MemberBlockedState> {
    override fun find(context: Context, viewState: MemberBlockedState, sceneRoot: ViewGroup): ViewDataBinding {
        return BlockedMemberBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
            .apply {
                // The message is a literal and does not depend on the state or the constructor
                // argument.
                message = "You have Blocked this member."
                setViewState(viewState)
            }
    }
}
