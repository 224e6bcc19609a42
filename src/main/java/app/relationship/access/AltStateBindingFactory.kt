/*
 * Picks one of three layouts for a NotContactedPremiumState, inflates it against the scene root
 * without attaching it, and binds the state as its viewState. It is BaseRelationshipView's
 * SceneFinder for that state type and keeps nothing between calls.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedPremiumState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.databinding.LeftStateBinding
import com.telishaadi.android.databinding.MiddleStateBinding
import com.telishaadi.android.databinding.RightStateBinding

class AltStateBindingFactory(isMe: Boolean)
    : BaseRelationshipView.SceneFinder<NotContactedPremiumState> {
    override fun find(context: Context, viewState: NotContactedPremiumState,
                      sceneRoot: ViewGroup): ViewDataBinding =
        when {
            // The checks run in order, so an ignored state gets LeftStateBinding even when isVIP
            // is also true. MiddleStateBinding only ever receives non-ignored VIP states, and
            // RightStateBinding takes the rest.
            viewState.isIgnored -> LeftStateBinding.inflate(LayoutInflater.from(context),
                sceneRoot, false).also {
                it.setViewState(viewState)
            }
            (viewState.isVIP) -> MiddleStateBinding.inflate(LayoutInflater.from(context),
                sceneRoot, false).also {
                it.setViewState(viewState)
            }
            else -> RightStateBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                it.setViewState(viewState)
            }
        }
}
