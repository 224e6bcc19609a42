/*
 * Renders a MemberCancelledState through the generic state-scene layout and passes the whole state
 * as its viewState, so the layout's own expressions decide what is shown. The view comes back
 * unattached to sceneRoot.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberCancelledState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.StateSceneBinding

class BoundStateInflater: BaseRelationshipView.SceneFinder<MemberCancelledState> {
    override fun find(context: Context, viewState: MemberCancelledState, sceneRoot: ViewGroup): ViewDataBinding {
        return StateSceneBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.viewState = viewState
        }
    }
}
