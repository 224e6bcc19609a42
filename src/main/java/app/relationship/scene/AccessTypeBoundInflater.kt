/*
 * Picks one of two layouts for a NotContactedState by its accessType and binds the whole state
 * into the chosen layout. It returns the result as a plain ViewDataBinding, so callers need not
 * know which layout was used.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedState
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.RecentlyJoinedBoundBinding
import binding.StateSceneBinding

class AccessTypeBoundInflater: BaseRelationshipView.SceneFinder<NotContactedState> {
    override fun find(context: Context, viewState: NotContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        // RECENTLY_JOINED gets its own layout; any other access type falls back to the generic
        // state scene. Both branches inflate without attaching to sceneRoot.
        return if (viewState.accessType == AccessType.RECENTLY_JOINED) {
            RecentlyJoinedBoundBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                it.viewState = viewState
            }
        } else {
            StateSceneBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                it.viewState = viewState
            }
        }
    }
}
