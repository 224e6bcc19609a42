package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberConnectState
import databinding.LayoutWhatsappCtaBinding

/**
 * The shared relationship CTA view of the experiment bucket B cards: [viewState] fills the
 * profile, view and CTA states; [isFemale] picks the gendered texts, [compactLayout] the compact
 * variant and [showsCta] whether the CTA button shows. Not attached to [sceneRoot].
 */
fun inflateRelationshipView(
    context: Context,
    sceneRoot: ViewGroup,
    isFemale: Boolean,
    compactLayout: Boolean,
    showsCta: Boolean,
    viewState: MemberConnectState
): ViewDataBinding {
    val binding = LayoutWhatsappCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
    binding.setProfileState(viewState)
    binding.setViewState(viewState)
    binding.setCtaState(viewState)
    binding.setIsFemale(isFemale)
    binding.setCompactLayout(compactLayout)
    binding.setShowsCta(showsCta)
    return binding
}
