package app.actions

import com.zalvara.android.model.relationship.ActionResponse
import pagerstate.DraftEvent

/**
 * Pager event posted after a relationship action succeeded: the confirmation [message] and the
 * action's [response].
 */
data class ProfileActionEvent(
    val message: String,
    val response: ActionResponse?
) : DraftEvent {

    /** The action taken, as its ACTIONS name ("" when unknown). */
    val action: String get() = response?.actions?.toString().orEmpty()
}
