/*
 * Subscribed counterpart of AcceptedPremiumScene: it inflates the subscribed contacted-profile
 * layout for ProfileContactedState and binds the state, leaving what is displayed to the layout's
 * binding expressions.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.SubscribedProfileContactedBinding

class AcceptedWithPremiumAccessScene : BaseRelationshipView.SceneFinder<ProfileContactedState> {

    override fun find(context: Context, viewState: ProfileContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = SubscribedProfileContactedBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        )
        // One state object fills both layout variables, viewState and contactedState.
        binding.setViewState(viewState)
        binding.setContactedState(viewState)
        return binding
    }
}
