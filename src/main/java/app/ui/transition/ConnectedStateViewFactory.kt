/*
 * Builds the pending-item scene for the member contacted state, with the state object bound as the
 * layout's last action, CTA handler and state handler.
 */
package app.ui.transition

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.binding.BindingClickHelper
import app.relationship.state.MemberContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import tb.PendingItemBinding

class ConnectedStateViewFactory(private val enableDecoration: Boolean): BaseRelationshipView.SceneFinder<MemberContactedState> {

    override fun find(context: Context, viewState: MemberContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = PendingItemBinding.inflate(
            LayoutInflater.from(context), sceneRoot, false
        ).apply {
            lastAction = viewState
            ctaHandler = viewState
            stateHandler = viewState
            // Decoration runs only when the scene found a same-profile move out of a not-contacted
            // state.
            if (enableDecoration) BindingClickHelper.animateStateChange(this)
        }
        return binding
    }
}
