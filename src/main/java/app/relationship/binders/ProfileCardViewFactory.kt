/*
 * Builds the card for a cancelled-member state by inflating the profile card layout without
 * attaching it to sceneRoot and binding the state. No other input affects the result.
 */
package app.relationship.binders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import app.relationship.state.MemberCancelledState
import databinding.ProfileCardBinding

class ProfileCardViewFactory(): SceneFinder<MemberCancelledState> {
    override fun find(context: Context, viewState: MemberCancelledState, sceneRoot: ViewGroup): ViewDataBinding {
        return ProfileCardBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
            .apply { setViewState(viewState) }
    }
}
