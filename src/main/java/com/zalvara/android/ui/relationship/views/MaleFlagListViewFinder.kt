/*
 * Inflates the declined-member layout and binds both the declined state and the isMale flag given
 * at construction, with no branching.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import app.relationship.state.MemberDeclinedState

import databinding.LayoutDeclinedBinding

class MaleFlagListViewFinder(val isMale: Boolean) : BaseRelationshipView.SceneFinder<MemberDeclinedState> {

    override fun find(context: Context, viewState: MemberDeclinedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = LayoutDeclinedBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.setViewState(viewState)
        // isMale is fixed for each finder instance, so every binding this finder makes gets the
        // same value.
        binding.setIsMale(isMale)
        return binding
    }

}
