package app.actions

import com.zalvara.android.model.relationship.ActionResponse
import pagerstate.DraftEvent

/**
 * Pager event posted after a relationship action succeeded: the confirmation [message] and what
 * the action returned ([action], usually an ActionResponse).
 */
data class ProfileActionEvent(
    val message: String,
    val action: Any?
) : DraftEvent {

    /** The action's response, when [action] is one. */
    val response: ActionResponse? get() = action as? ActionResponse
}
