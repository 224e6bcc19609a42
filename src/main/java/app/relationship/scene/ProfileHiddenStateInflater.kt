/*
 * Shows a MemberHiddenState with the same hidden-profile title as its sibling, but through the
 * request-sent layout. The state's fields are not read, and attaching the view is left to the
 * caller.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberHiddenState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.RequestSentBinding

class ProfileHiddenStateInflater: BaseRelationshipView.SceneFinder<MemberHiddenState> {
    override fun find(context: Context, viewState: MemberHiddenState, sceneRoot: ViewGroup): ViewDataBinding {
        return RequestSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.title = "Your profile is currently hidden"
        }
    }
}
