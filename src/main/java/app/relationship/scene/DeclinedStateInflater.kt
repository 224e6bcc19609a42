/*
 * Renders a MemberDeclinedState through its own declined layout and binds the entire state as
 * viewState, so the layout reads whatever fields it needs. Nothing else is set on the binding.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberDeclinedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.DeclinedBinding

class DeclinedStateInflater: BaseRelationshipView.SceneFinder<MemberDeclinedState> {
    override fun find(context: Context, viewState: MemberDeclinedState, sceneRoot: ViewGroup): ViewDataBinding {
        return DeclinedBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.viewState = viewState
        }
    }
}
