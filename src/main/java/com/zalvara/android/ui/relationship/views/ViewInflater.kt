/*
 * Inflates the accepted-profile call-to-action layout and binds one view state to it in four
 * roles: hideable, removable, reportable and sendable. inflateAccessBinding is the public entry
 * point and hands every argument to the private bindAccessBinding, which also sets the CTA and
 * gender flags and can start an animation.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.relationship.binding.BindingClickHelper
import app.relationship.state.Hideable
import app.relationship.state.Removable
import app.relationship.state.Reportable
import app.relationship.state.Sendable
import databinding.AcceptedCtaBinding

/**
 * The type bounds require one state object that implements all four interfaces, because that same
 * object is passed to each of the four setters.
 */
fun <T> inflateAccessBinding(
    context: Context,
    group: ViewGroup,
    isFemale: Boolean,
    animate: Boolean,
    showCta: Boolean,
    viewState: T
) : AcceptedCtaBinding where T : Removable, T : Hideable, T : Sendable, T : Reportable {
    return bindAccessBinding(context, group, isFemale, animate, showCta, viewState)
}


private fun<T> bindAccessBinding(
    context: Context,
    group: ViewGroup,
    isFemale: Boolean,
    animate: Boolean,
    showCta: Boolean,
    viewState: T
) : AcceptedCtaBinding where T : Removable, T : Hideable, T : Sendable, T : Reportable {

    val inflater = LayoutInflater.from(context)
    // attachToParent is false, so the binding is inflated unattached to group and the caller must
    // add its root.
    val binding = AcceptedCtaBinding.inflate(inflater, group, false)
    binding.setHideableState(viewState)
    binding.setRemovableState(viewState)
    binding.setReportableState(viewState)
    binding.setSendableState(viewState)
    binding.setShowCta(showCta)
    binding.setIsFemale(isFemale)

    // Only with animate set does the binding start its animation; others are returned without it.
    if (animate) {
        BindingClickHelper.startAnimation(binding)
    }
    return binding
}
