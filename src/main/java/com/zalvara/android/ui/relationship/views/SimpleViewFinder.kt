/*
 * Inflates the cancelled-member layout for any MemberCancelledState and binds the state, with no
 * branching and no extra flags.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import app.relationship.state.MemberCancelledState

import databinding.LayoutCancelledBinding

class SimpleViewFinder : BaseRelationshipView.SceneFinder<MemberCancelledState> {

    override fun find(context: Context, viewState: MemberCancelledState, sceneRoot: ViewGroup): ViewDataBinding {
        // The binding is returned unattached, and sceneRoot only supplies layout params to the
        // inflated root.
        val binding = LayoutCancelledBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.setViewState(viewState)
        return binding
    }

}
