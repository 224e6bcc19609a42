/*
 * Builds the scene for a SameGenderState by reusing the invitation-cancelled layout. It binds the
 * state, then writes same-gender header and message strings straight into that layout's two text
 * views. findCached defers to the SceneFinder default.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.SameGenderState
import com.telishaadi.android.R
import tb.InvitationCancelledBinding

class SameGenderCtaViewFactory : BaseRelationshipView.SceneFinder<SameGenderState>  {

    override fun find(context: Context, viewState: SameGenderState, sceneRoot: ViewGroup): ViewDataBinding {
        val inflater = LayoutInflater.from(context)
        val binding = InvitationCancelledBinding.inflate(inflater, sceneRoot,false)
        binding.setViewState(viewState)
        // Header and message are set on the views in code from fixed resources rather than taken
        // from viewState.
        binding.tvHeader.text = context.getString(R.string.cta_header_same_gender)
        binding.tvMessage.text = context.getString(R.string.cta_message_same_gender)
        return binding

    }

    override fun findCached(
        context: Context,
        viewState: SameGenderState,
        group: ViewGroup
    ): ViewDataBinding? {
        return super<BaseRelationshipView.SceneFinder>.findCached(context, viewState, group)
    }

}
