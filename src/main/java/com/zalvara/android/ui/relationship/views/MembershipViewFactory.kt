/*
 * Picks the membership scene for a NotContactedPremiumState. It checks the flags in the same order
 * as ConditionalViewFactory, but states that are not ignored get a VIP or plain membership layout.
 * Each binding is inflated unattached with the state bound, and findCached defers to the
 * SceneFinder default.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedPremiumState
import databinding.IgnoredSceneBinding
import databinding.MembershipBinding
import com.telishaadi.android.databinding.VipMembershipBinding

class MembershipViewFactory(private val isFemale: Boolean) : BaseRelationshipView.SceneFinder<NotContactedPremiumState>{

    override fun find(context: Context, viewState: NotContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        val inflater = LayoutInflater.from(context)
        // Ignored wins over VIP: an ignored VIP profile gets IgnoredSceneBinding with the
        // factory's gender flag. Only a state that is neither ignored nor VIP gets
        // MembershipBinding.
        return if(viewState.isIgnored){
            val binding =  IgnoredSceneBinding.inflate(inflater, sceneRoot,false)
            binding.setViewState(viewState)
            binding.setIsFemale(isFemale)
            binding
        } else if(viewState.isVIP){
            val binding =  VipMembershipBinding.inflate(inflater, sceneRoot,false)
            binding.setViewState(viewState)
            binding
        }else{
            val binding =  MembershipBinding.inflate(inflater, sceneRoot,false)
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
