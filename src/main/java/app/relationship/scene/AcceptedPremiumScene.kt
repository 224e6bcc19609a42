/*
 * Builds the scene for ProfileContactedState by inflating the contacted-profile layout and handing
 * it the state, so the layout's binding expressions, not code here, decide what is shown.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.ProfileContactedBinding

class AcceptedPremiumScene : BaseRelationshipView.SceneFinder<ProfileContactedState> {

    override fun find(context: Context, viewState: ProfileContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = ProfileContactedBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        )

        // The same object fills both layout variables, viewState and contactedState, so
        // expressions that read either variable see this state.
        binding.setViewState(viewState)
        binding.setContactedState(viewState)

        return binding
    }
}
