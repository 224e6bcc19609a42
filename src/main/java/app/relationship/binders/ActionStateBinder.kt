/*
 * Inflates the action-state layout for a contacted profile and passes the same state object in as
 * both its view state and its action handler. The binding is returned without being attached to
 * sceneRoot, so the caller attaches it.
 */
package app.relationship.binders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.ActionStateBinding

internal class ActionStateBinder : BaseRelationshipView.SceneFinder<ProfileContactedState> {

    override fun find(context: Context, viewState: ProfileContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        return ActionStateBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            setViewState(viewState)
            setActions(viewState)
        }
    }
}
