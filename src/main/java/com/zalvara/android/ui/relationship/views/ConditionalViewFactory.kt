/*
 * Chooses the scene for a NotContactedPremiumState from three layouts (ignored, VIP or plain
 * not-contacted), each inflated unattached with the state bound. findCached defers to the
 * SceneFinder default.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedPremiumState
import databinding.IgnoredSceneBinding
import databinding.NotContactedBinding
import databinding.VipNotContactedBinding

/**
 * isFemale is fixed for the factory's lifetime and reaches only the ignored layout.
 */
class ConditionalViewFactory(
    private val isFemale: Boolean
) : BaseRelationshipView.SceneFinder<NotContactedPremiumState> {
    override fun find(context: Context, viewState: NotContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding{
        val inflater = LayoutInflater.from(context)
        // Ignored is tested before VIP, so an ignored VIP profile gets the ignored scene rather
        // than the VIP one. Only a state that is neither ignored nor VIP gets NotContactedBinding.
        return if(viewState.isIgnored){
            val binding =  IgnoredSceneBinding.inflate(inflater, sceneRoot,false)
            binding.setViewState(viewState)
            binding.setIsFemale(isFemale)
            binding
        } else if(viewState.isVIP) {
            val binding = VipNotContactedBinding.inflate(inflater, sceneRoot,false)
            binding.setViewState(viewState)
            binding
        }else{
            val binding = NotContactedBinding.inflate(inflater, sceneRoot,false)
            binding.setViewState(viewState)
            binding
        }
    }

    override fun findCached(
        context: Context,
        viewState: NotContactedPremiumState,
        group: ViewGroup
    ): ViewDataBinding? {
        return super<BaseRelationshipView.SceneFinder>.findCached(context, viewState, group)
    }

}
