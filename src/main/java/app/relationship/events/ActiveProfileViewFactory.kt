/*
 * Inflates a CtaBinding for a VIP accepted member, sets the view state and the active flag on it,
 * and returns it without attaching it.
 */
package app.relationship.events

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberAcceptedVIPState
import databinding.CtaBinding

/**
 * Same setup as ActiveMemberViewFactory, but for the VIP accepted state and declared as a
 * ViewDataBinding.
 */
class ActiveProfileViewFactory : BaseRelationshipView.SceneFinder<MemberAcceptedVIPState>
{
    override fun find(
        context: Context,
        viewState: MemberAcceptedVIPState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // With attachToParent false, the returned root is not yet a child of sceneRoot, so the
        // caller decides when to add it.
        val binding = CtaBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        binding.setViewState(viewState)
        binding.setActive(true)

        return binding
    }
}
