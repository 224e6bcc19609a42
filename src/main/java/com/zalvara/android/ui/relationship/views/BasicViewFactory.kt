/*
 * Inflates the draft scene for a DraftState: one layout, not attached to sceneRoot, with the state
 * bound and no branching. findCached returns the nullable result of the SceneFinder default as it
 * is.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import databinding.DraftSceneBinding
import viewstate.DraftState

class BasicViewFactory : BaseRelationshipView.SceneFinder<DraftState> {

    override fun find(context: Context, viewState: DraftState, sceneRoot: ViewGroup): ViewDataBinding {
        val inflater = LayoutInflater.from(context)
        // attachToParent is false, so the caller adds the returned root to the scene.
        val binding = DraftSceneBinding.inflate(inflater, sceneRoot, false)
        binding.setViewState(viewState)
        return binding
    }

    override fun findCached(
        context: Context,
        viewState: DraftState,
        group: ViewGroup
    ): ViewDataBinding? {
        return super<BaseRelationshipView.SceneFinder>.findCached(context, viewState, group)
    }
}
