/*
 * Plain-layout counterpart of SameGenderChatScene for RelationshipStateView; it shows the same
 * localized same-gender message for SameGenderState.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.SameGenderState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import databinding.RelationshipStatusBinding

class SameGenderConversationScene : BaseRelationshipView.SceneFinder<SameGenderState> {

    override fun find(context: Context, viewState: SameGenderState, sceneRoot: ViewGroup): ViewDataBinding {
        // Inflated detached from sceneRoot; viewState is not read, so every same-gender state gets
        // the identical message.
        val binding = RelationshipStatusBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.setStatusText(context.getString(R.string.chat_msg_to_same_gender))

        return binding
    }
}
