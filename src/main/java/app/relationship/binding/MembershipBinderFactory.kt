/*
 * Picks one of two membership layouts based only on isPremiumUser. Premium users get the view,
 * chat and call states bound. Other users also get the action state, and a banner whose visibility
 * comes from showBanner, which is fixed when the factory is constructed. Both layouts are inflated
 * against sceneRoot without attaching to it.
 */
package app.relationship.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedVipState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import databinding.LayoutMembershipAltBinding
import databinding.LayoutMembershipBinding

internal class MembershipBinderFactory(val showBanner: Boolean) :
    SceneFinder<MemberContactedVipState> {

    override fun find(
        context: Context,
        viewState: MemberContactedVipState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        return when {
            viewState.isPremiumUser -> {
                LayoutMembershipBinding
                    .inflate(LayoutInflater.from(context), sceneRoot, false)
                    .also { binding ->
                        binding.setViewState(viewState)
                        binding.setChatState(viewState)
                        binding.setCallState(viewState)
                    }
            }
            else -> {
                LayoutMembershipAltBinding
                    .inflate(LayoutInflater.from(context), sceneRoot, false)
                    .also { binding ->
                        binding.setViewState(viewState)
                        binding.setChatState(viewState)
                        binding.setCallState(viewState)
                        binding.setActionState(viewState)
                        // The banner flag is set only on the non-premium layout.
                        binding.setBannerVisible(showBanner)
                    }
            }
        }
    }

}
