/*
 * Inflates the simple layout for a member-cancelled state and binds that state as its only
 * variable.
 */
package app.relationship.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberCancelledState
import databinding.SimpleBinding

class RelationshipSimpleBinder: BaseRelationshipView.SceneFinder<MemberCancelledState> {
    override fun find(
        context: Context,
        viewState: MemberCancelledState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // attachToRoot is false, so the caller is responsible for adding the returned root view to
        // sceneRoot.
        val binding = SimpleBinding.inflate(
            LayoutInflater.from(context), sceneRoot, false
        )
        binding.setViewState(viewState)
        return binding
    }
}
