/*
 * Builds the view for a hidden-profile relationship state by reusing the invitation-cancelled
 * layout, with a fixed heading and a message chosen by the isMale flag.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.telishaadi.android.R
import app.relationship.state.ProfileHiddenState
import tb.InvitationCancelledBinding

class HiddenProfileSceneFactory(val isMale: Boolean) : BaseRelationshipView.SceneFinder<ProfileHiddenState> {

    override fun find(
        context: Context,
        viewState: ProfileHiddenState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // The layout is not attached to sceneRoot here; the caller receives the binding and places
        // its root.
        val binding = InvitationCancelledBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        )

        binding.viewState = viewState
        // When isMale is true the female-worded hidden-member message is used; when false, the
        // male-worded one.
        val ctaMsg =
            if (isMale) context.getString(R.string.profile_page_hidden_member_message_female) else context.getString(R.string.profile_page_hidden_member_message_male)
        binding.tvHeading.text = "Profile Hidden"
        binding.ctaMsg.text = ctaMsg


        return binding
    }

}
