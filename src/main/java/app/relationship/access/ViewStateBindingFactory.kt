/*
 * Gives BaseRelationshipView the scene for a MemberCancelledState. It always inflates
 * SearchHintBinding, whatever the state holds, and binds the state to it.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberCancelledState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.databinding.SearchHintBinding

class ViewStateBindingFactory : BaseRelationshipView.SceneFinder<MemberCancelledState> {
    /**
     * With attachToParent false, sceneRoot only supplies layout params, and the returned binding's
     * root is not yet inside it.
     */
    override fun find(context: Context, viewState: MemberCancelledState, sceneRoot: ViewGroup): ViewDataBinding =
        SearchHintBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.setViewState(viewState)
        }
}
