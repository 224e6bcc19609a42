/*
 * Builds the single PlainBinding layout for a NotContactedPremiumState without branching and binds
 * the state to it. findCached only forwards to the SceneFinder default.
 */
package app.relationship.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.databinding.PlainBinding
import app.relationship.state.NotContactedPremiumState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

class PlainViewFactory : BaseRelationshipView.SceneFinder<NotContactedPremiumState>
{
    override fun find(context: Context, viewState: NotContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding
    {
        // attachToParent is false, so sceneRoot only supplies the layout params and the caller
        // must add the view itself.
        val binding = PlainBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.viewState = viewState
        return binding
    }

    override fun findCached(context: Context, viewState: NotContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding?
    {
        return super.findCached(context, viewState, sceneRoot)
    }
}
