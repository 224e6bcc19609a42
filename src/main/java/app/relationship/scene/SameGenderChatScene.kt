/*
 * Subscribed-layout scene for SameGenderState, selected by SubscribedRelationshipView, that shows
 * the localized same-gender chat message.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.SameGenderState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import databinding.SubscribedRelationshipStatusBinding

class SameGenderChatScene : BaseRelationshipView.SceneFinder<SameGenderState> {

    override fun find(context: Context, viewState: SameGenderState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = SubscribedRelationshipStatusBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        // The text comes from R.string.chat_msg_to_same_gender through the given context, so it
        // follows that context's locale and configuration.
        binding.setStatusText(context.getString(R.string.chat_msg_to_same_gender))

        return binding
    }
}
