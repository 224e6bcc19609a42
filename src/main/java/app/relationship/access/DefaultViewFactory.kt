/*
 * Builds the scene for a member-declined state by inflating a simple layout binding and handing it
 * that state.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberDeclinedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.SimpleLayoutBinding

class DefaultViewFactory(
    enabled: Boolean
) : BaseRelationshipView.SceneFinder<MemberDeclinedState> {

    override fun find(
        context: Context,
        viewState: MemberDeclinedState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // Inflated with attachToParent set to false, so the caller decides when the view joins
        // sceneRoot.
        return SimpleLayoutBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        ).apply {
            this.viewState = viewState
        }
    }
}
