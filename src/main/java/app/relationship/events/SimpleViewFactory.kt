/*
 * Builds the plainest scene here, for a contacted VIP member. It inflates a ViewStateBinding and
 * sets the state on it, with no active flag, header or click wiring.
 */
package app.relationship.events

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberContactedVipState
import databinding.ViewStateBinding

class SimpleViewFactory : BaseRelationshipView.SceneFinder<MemberContactedVipState>
{
    override fun find(
        context: Context,
        viewState: MemberContactedVipState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        val binding = ViewStateBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        // Only the state variable is set, so whatever the scene shows comes from how the layout
        // reads that state.
        binding.setViewState(viewState)

        return binding
    }
}
