/*
 * Picks and inflates the data-binding layout for a member in the accepted VIP state. It chooses
 * the layout by the state's access type, binds the state into it, and returns the binding.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import com.zalvara.android.ui.relationship.AccessType

import app.relationship.state.MemberAcceptedVIPState

import databinding.LayoutAcceptedVipBinding
import databinding.LayoutAcceptedVipFreeAccessBinding

class AccessTypeViewFinder : BaseRelationshipView.SceneFinder<MemberAcceptedVIPState> {

    override fun find(context: Context, viewState: MemberAcceptedVIPState, sceneRoot: ViewGroup): ViewDataBinding {
        when (viewState.accessType) {
            AccessType.DEFAULT -> {
                // Inflating with attachToParent set to false leaves it to the caller to attach the
                // returned root to sceneRoot, which here only supplies layout params.
                val binding = LayoutAcceptedVipBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                binding.setViewState(viewState)
                return binding
            }
            AccessType.FREE_ACCESS -> {
                val binding = LayoutAcceptedVipFreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                binding.setViewState(viewState)
                return binding
            }
            else -> {
                val binding = LayoutAcceptedVipBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                binding.setViewState(viewState)
                return binding
            }
        }

    }
}
