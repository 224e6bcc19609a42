/*
 * Chooses the layout for a member in the accepted state, first by access type and then by
 * experiment bucket. Bucket B gets the WhatsApp CTA layout for free access and
 * inflateRelationshipView for other types. Other buckets get the plain accepted layouts.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType

import app.relationship.state.MemberAcceptedState

import databinding.LayoutAcceptedBinding
import databinding.LayoutAcceptedFreeAccessBinding
import databinding.LayoutWhatsappCtaBinding

class ExperimentAccessViewFinder(
    private val isFemale: Boolean,
    private val experimentBucket: ExperimentBucket,
    val showsCta: Boolean,
    private val compactLayout: Boolean
) : BaseRelationshipView.SceneFinder<MemberAcceptedState> {

    override fun find(context: Context, viewState: MemberAcceptedState, sceneRoot: ViewGroup): ViewDataBinding {
        // The when is an expression, so the binding on the last line of each branch is the value
        // returned, and every branch must end with one.
        return when (viewState.accessType) {
            AccessType.FREE_ACCESS -> {
                if (experimentBucket == ExperimentBucket.B) {
                    // One state object fills the profile, view and CTA variables of this layout,
                    // and showsCta is passed through unchanged from the constructor.
                    val binding = LayoutWhatsappCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setProfileState(viewState)
                    binding.setViewState(viewState)
                    binding.setCtaState(viewState)
                    binding.setShowsCta(showsCta)
                    binding
                } else {
                    val binding = LayoutAcceptedFreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setViewState(viewState)
                    binding
                }
            }
            else -> {
                // Only this bucket B path reads isFemale and compactLayout, which are handed on to
                // inflateRelationshipView together with showsCta.
                if (experimentBucket == ExperimentBucket.B) {
                    inflateRelationshipView(context, sceneRoot, isFemale, compactLayout, showsCta, viewState)
                } else {
                    val binding = LayoutAcceptedBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setViewState(viewState)
                    binding
                }
            }
        }

    }
}
