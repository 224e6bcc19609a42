package app.relationship.scenes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.binders.BlockedViewFactory
import app.relationship.state.MemberBlockedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.SimpleMessageBinding

/**
 * Inbox scene of a member the viewer blocked. On the received and accepted tabs ([isInbox]) it is
 * the simple message card, like the declined and cancelled scenes; elsewhere the blocked card of
 * [BlockedViewFactory], which offers unblocking.
 */
class BlockedSceneBinder(isMale: Boolean, private val isInbox: Boolean) :
    BaseRelationshipView.SceneFinder<MemberBlockedState> {

    private val blockedViewFactory = BlockedViewFactory(isMale)

    override fun find(context: Context, viewState: MemberBlockedState, sceneRoot: ViewGroup): ViewDataBinding {
        if (!isInbox) return blockedViewFactory.find(context, viewState, sceneRoot)
        val binding = SimpleMessageBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.message = "You have Blocked this member.\nThis Member cannot be contacted."
        binding.state = viewState
        binding.showContactLink = false
        return binding
    }
}
