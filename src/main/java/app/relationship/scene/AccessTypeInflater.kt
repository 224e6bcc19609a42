/*
 * Chooses a layout for a NotContactedState by its accessType, with the standard-access layout as
 * the fallback. The full state is handed to the chosen layout as its viewState variable, and the
 * binding comes back unattached.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedState
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.RecentlyJoinedBinding
import binding.StandardAccessBinding

class AccessTypeInflater: BaseRelationshipView.SceneFinder<NotContactedState> {
    override fun find(context: Context, viewState: NotContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        // Only RECENTLY_JOINED takes the first branch; every other value renders through
        // StandardAccessBinding.
        return if (viewState.accessType == AccessType.RECENTLY_JOINED) {
            RecentlyJoinedBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                it.viewState = viewState
            }
        } else {
            StandardAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                it.viewState = viewState
            }
        }
    }
}
