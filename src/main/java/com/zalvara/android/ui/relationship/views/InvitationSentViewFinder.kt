/*
 * Builds the layout for a member who has received a premium contact. Experiment bucket B gets the
 * WhatsApp CTA layout and returns at once. Other buckets choose by canRemind between a remind
 * layout and a contacted layout, and the contacted layout gets its title and subtitle texts set in
 * code.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.telishaadi.android.R

import app.relationship.state.MemberContactedPremiumState

import databinding.LayoutContactedPremiumBinding
import databinding.LayoutContactedPremiumRemindBinding
import databinding.LayoutWhatsappCtaBinding

class InvitationSentViewFinder(
    val isFemale: Boolean,
    val experimentBucket: ExperimentBucket,
    val showsCta: Boolean,
    compactLayout: Boolean
) : BaseRelationshipView.SceneFinder<MemberContactedPremiumState> {

    override fun find(context: Context, viewState: MemberContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        // Bucket B is checked before canRemind, so the remind option never changes the layout in
        // this bucket.
        if (experimentBucket == ExperimentBucket.B) {
            val binding = LayoutWhatsappCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
            binding.setProfileState(viewState)
            binding.setViewState(viewState)
            binding.setCtaState(viewState)
            binding.setShowsCta(showsCta)
            return binding
        }
        // A member who can be reminded gets the remind layout with only the state bound; no texts
        // are set in code.
        if (viewState.canRemind) {
            val binding = LayoutContactedPremiumRemindBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
            binding.setViewState(viewState)
            return binding
        } else {
            val binding = LayoutContactedPremiumBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
            binding.setViewState(viewState)
            if (experimentBucket == ExperimentBucket.B) {
                binding.titleText.text = context.getString(R.string.message_sent)
                binding.subtitleText.text = context.getString(R.string.take_the_next_step)
            } else {
                // The title is always the invitation-sent text, while the subtitle switches on
                // isFemale between the contact-her and contact-him strings.
                binding.titleText.text = context.getString(R.string.invitation_sent)
                binding.subtitleText.text = context.getString(if (isFemale) R.string.contact_her_directly else R.string.contact_him_directly)
            }
            return binding
        }
    }


}
