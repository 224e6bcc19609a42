/*
 * Inflates the pending-request layout for a declined-member state without attaching it to
 * sceneRoot. It binds the state and passes the male flag through as the banner value.
 */
package app.relationship.binders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import app.relationship.state.MemberDeclinedState
import databinding.PendingRequestBinding

class PendingViewFactory(private val male: Boolean) : SceneFinder<MemberDeclinedState> {
    override fun find(context: Context, viewState: MemberDeclinedState, sceneRoot: ViewGroup): ViewDataBinding {
        return PendingRequestBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
            .apply {
                setViewState(viewState)
                // The flag is passed unchanged, so a male viewer gives true and any other gives
                // false.
                setShowBanner(male)
            }
    }
}
