/*
 * Inflates the profile CTA layout for a NotContactedPremiumState, using the VIP layout when isVIP
 * is true and the standard one otherwise, with the state bound in both cases. The declared
 * ViewDataBinding return type is the common supertype of the two branches.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.NotContactedPremiumState
import databinding.ProfileBinding
import databinding.ProfileVipBinding

class ProfileSceneFactory : BaseRelationshipView.SceneFinder<NotContactedPremiumState> {
    override fun find(
        context: Context,
        viewState: NotContactedPremiumState,
        sceneRoot: ViewGroup
    ): ViewDataBinding = if (viewState.isVIP) {
        ProfileVipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            this.viewState = viewState
        }
    } else {
        ProfileBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            this.viewState = viewState
        }
    }

}
