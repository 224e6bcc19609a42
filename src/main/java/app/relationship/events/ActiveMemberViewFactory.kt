/*
 * Builds the call-to-action scene for an accepted member. It inflates a CtaBinding, passes the
 * state to the layout, marks the layout active and returns the binding to the relationship view.
 */
package app.relationship.events

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberAcceptedState
import databinding.CtaBinding

class ActiveMemberViewFactory : BaseRelationshipView.SceneFinder<MemberAcceptedState>
{
    /**
     * Returns the concrete CtaBinding, which is never null.
     */
    override fun find(
        context: Context,
        viewState: MemberAcceptedState,
        sceneRoot: ViewGroup
    ): CtaBinding {
        // Passing sceneRoot with attachToParent false gives the root its layout params but leaves
        // adding it to the caller.
        val binding = CtaBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        binding.setViewState(viewState)
        binding.setActive(true)

        return binding
    }
}
