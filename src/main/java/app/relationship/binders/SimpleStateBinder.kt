/*
 * Inflates the simple-state layout for a hidden member and binds only the view state: no message,
 * actions or banner. The binding is returned unattached to sceneRoot.
 */
package app.relationship.binders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberHiddenState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.SimpleStateBinding

internal class SimpleStateBinder : BaseRelationshipView.SceneFinder<MemberHiddenState> {
    override fun find(context: Context, viewState: MemberHiddenState, sceneRoot: ViewGroup): ViewDataBinding {
        return SimpleStateBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            setViewState(viewState)
        }
    }
}
