/*
 * Builds the view for a relationship state in which the other profile declined an invitation, by
 * inflating the shared invitation-cancelled layout and setting its heading and call-to-action text
 * from the isMale flag.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.telishaadi.android.R
import app.relationship.state.ProfileDeclinedState
import tb.InvitationCancelledBinding

class DeclinedInvitationSceneFactory(val isMale: Boolean) :
    BaseRelationshipView.SceneFinder<ProfileDeclinedState> {

    override fun find(
        context: Context,
        viewState: ProfileDeclinedState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // The layout is inflated with attachToRoot false, so the caller decides when the returned
        // binding's root is added to sceneRoot.
        val binding = InvitationCancelledBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        )
        binding.viewState = viewState
        // When isMale is true the heading uses the she-declined string and the female
        // call-to-action message; otherwise it uses the he-declined string and the male message.
        val heading =
            if (isMale) context.getString(R.string.she_declined_your_invitation) else context.getString(
                R.string.he_declined_your_invitation
            )
        val ctaMsg =
            if (isMale) context.getString(R.string.cta_message_profile_declined_female) else context.getString(
                R.string.cta_message_profile_declined_male
            )
        binding.tvHeading.text = heading
        binding.ctaMsg.text = ctaMsg
        return binding
    }
}
