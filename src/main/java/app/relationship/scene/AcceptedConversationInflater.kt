/*
 * Builds the scene for a ProfileAcceptedState by inflating the request-sent layout and giving it a
 * fixed title. The view is created unattached, using sceneRoot only for layout parameters, so the
 * caller must add it.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileAcceptedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.RequestSentBinding

class AcceptedConversationInflater: BaseRelationshipView.SceneFinder<ProfileAcceptedState> {
    override fun find(context: Context, viewState: ProfileAcceptedState, sceneRoot: ViewGroup): ViewDataBinding {
        return RequestSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.title = "Accepted Member. Start a conversation"
        }
    }
}
