/*
 * Inflates the blocked-member layout and binds both the blocked state and the isMale flag given at
 * construction, with no branching.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import app.relationship.state.MemberBlockedState

import databinding.LayoutBlockedBinding

class MaleFlagViewFinder(val isMale: Boolean) : BaseRelationshipView.SceneFinder<MemberBlockedState> {

    override fun find(context: Context, viewState: MemberBlockedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = LayoutBlockedBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.setViewState(viewState)
        // isMale is fixed for each finder instance, so every binding this finder makes gets the
        // same value.
        binding.setIsMale(isMale)
        return binding
    }

}
