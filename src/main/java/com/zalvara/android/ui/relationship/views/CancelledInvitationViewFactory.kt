/*
 * Builds the data-bound view shown when an invitation was cancelled. It inflates the layout
 * without attaching it to sceneRoot, binds the state, and picks the message and call-to-action
 * strings by isMale before handing the binding back to the caller.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileCancelledState
import com.telishaadi.android.R
import tb.InvitationCancelledBinding

class CancelledInvitationViewFactory(val isMale: Boolean) : BaseRelationshipView.SceneFinder<ProfileCancelledState> {
    override fun find(context: Context, viewState: ProfileCancelledState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = InvitationCancelledBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.viewState = viewState
        // When isMale is true, the female-worded strings are used for both texts; otherwise the
        // male-worded ones are used.
        val text = context.getString(if (isMale) R.string.she_cancelled_her_invitation else R.string.he_cancelled_his_invitation)
        val ctaText = context.getString(if (isMale) R.string.cta_message_profile_cancelled_female else R.string.cta_message_profile_cancelled_male)
        binding.messageText.text = text
        binding.ctaText.text = ctaText
        return binding
    }

}
