/*
 * Renders a MemberContactedVipState as the request-sent layout titled "Request Sent". Only the
 * title variable is assigned, the state itself is never read, and the view is returned unattached.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedVipState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.RequestSentBinding

class RequestSentBoundInflater: BaseRelationshipView.SceneFinder<MemberContactedVipState> {
    override fun find(context: Context, viewState: MemberContactedVipState, sceneRoot: ViewGroup): ViewDataBinding {
        return RequestSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.title = "Request Sent"
        }
    }
}
