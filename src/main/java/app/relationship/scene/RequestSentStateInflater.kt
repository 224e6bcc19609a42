/*
 * Renders a MemberContactedState as the request-sent layout titled "Request Sent". Its output
 * matches the premium and VIP request-sent scenes and differs only in which state type the finder
 * accepts.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.RequestSentBinding

class RequestSentStateInflater: BaseRelationshipView.SceneFinder<MemberContactedState> {
    override fun find(context: Context, viewState: MemberContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        return RequestSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.title = "Request Sent"
        }
    }
}
