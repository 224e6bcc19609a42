/*
 * Renders a MemberContactedPremiumState as the request-sent layout with a fixed "Request Sent"
 * title. Only the title variable is assigned, and sceneRoot supplies layout parameters without
 * receiving the inflated view.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedPremiumState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.RequestSentBinding

class RequestSentInflater: BaseRelationshipView.SceneFinder<MemberContactedPremiumState> {
    override fun find(context: Context, viewState: MemberContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        return RequestSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.title = "Request Sent"
        }
    }
}
