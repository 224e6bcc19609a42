/*
 * Chooses among three layouts for a NotContactedPremiumState, inflates the chosen one against the
 * scene root without attaching it, and binds the state as its viewState. It acts as
 * BaseRelationshipView's SceneFinder and holds no state.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedPremiumState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.databinding.FirstStateBinding
import com.telishaadi.android.databinding.SecondStateBinding
import com.telishaadi.android.databinding.ThirdStateBinding

class StateBindingFactory(isMe: Boolean)
    : BaseRelationshipView.SceneFinder<NotContactedPremiumState> {
    override fun find(context: Context, viewState: NotContactedPremiumState,
                      sceneRoot: ViewGroup): ViewDataBinding =
        when {
            // Order sets precedence: ignored beats VIP, so a state that is both gets
            // FirstStateBinding. ThirdStateBinding takes whatever is neither ignored nor VIP.
            viewState.isIgnored -> FirstStateBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                it.setViewState(viewState)
            }
            (viewState.isVIP) -> SecondStateBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                it.setViewState(viewState)
            }
            else -> ThirdStateBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                it.setViewState(viewState)
            }
        }
}
