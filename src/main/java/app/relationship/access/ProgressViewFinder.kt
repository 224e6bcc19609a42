/*
 * Builds the scene for a hidden member by inflating the hidden-member CTA layout and binding the
 * state to it.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberHiddenState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.MemberHiddenCtaBinding

class ProgressViewFinder: BaseRelationshipView.SceneFinder<MemberHiddenState> {

    override fun find(context: Context, viewState: MemberHiddenState, sceneRoot: ViewGroup): ViewDataBinding {
        // attachToParent is false, so sceneRoot only supplies layout parameters and the view is
        // not added to it here.
        val binding = MemberHiddenCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.setViewState(viewState)
        return binding
    }

}
