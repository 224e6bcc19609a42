/*
 * Builds the blocked-member scene: a header-only binding with a fixed label, inflated against
 * sceneRoot without being attached.
 */
package app.relationship.events

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberBlockedState
import databinding.HeaderCtaBinding

class BlockedMemberViewFactory(unused: Boolean) : BaseRelationshipView.SceneFinder<MemberBlockedState>
{
    override fun find(context: Context, viewState: MemberBlockedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = HeaderCtaBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        // The label is a literal and is not looked up in resources, and the view state is not
        // passed to the layout.
        binding.setHeader("Blocked Member")

        return binding
    }
}
