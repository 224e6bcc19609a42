/*
 * Builds the pending-item scene for the premium member contacted state, using the same layout as
 * the non-premium factory and the state object for all three bound variables.
 */
package app.ui.transition

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.binding.BindingClickHelper
import app.relationship.state.MemberContactedPremiumState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import tb.PendingItemBinding

class PendingStateViewFactory( private val enableDecoration: Boolean): BaseRelationshipView.SceneFinder<MemberContactedPremiumState> {

    override fun find(
        context: Context,
        viewState: MemberContactedPremiumState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        val binding = PendingItemBinding.inflate(
            LayoutInflater.from(context), sceneRoot, false
        ).apply {
            lastAction = viewState
            ctaHandler = viewState
            stateHandler = viewState;
            // The state-change animation runs only when the constructor flag is true, which the
            // scene sets for a same-profile move out of a not-contacted state.
            if (enableDecoration) BindingClickHelper.animateStateChange(this)
        }
        return binding
    }

}
