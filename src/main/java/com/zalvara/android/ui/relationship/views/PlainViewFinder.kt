/*
 * Inflates the contacted-VIP layout for any MemberContactedVipState and binds the state, with no
 * branching and no extra flags.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import app.relationship.state.MemberContactedVipState

import databinding.LayoutContactedVipBinding

class PlainViewFinder : BaseRelationshipView.SceneFinder<MemberContactedVipState> {

    override fun find(context: Context, viewState: MemberContactedVipState, sceneRoot: ViewGroup): ViewDataBinding {
        // The binding is returned unattached, and sceneRoot only supplies layout params to the
        // inflated root.
        val binding = LayoutContactedVipBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.setViewState(viewState)
        return binding
    }
    
}
