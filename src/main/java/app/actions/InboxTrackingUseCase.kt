package app.actions

import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import actions.BaseView
import javax.inject.Inject

/**
 * Gives the confirmation message shown after a relationship action on a profile.
 */
class InboxTrackingUseCase @Inject constructor() : BaseView {

    /**
     * The message for an action result: [response] is an [ActionResponse], anything else gives "".
     */
    override fun getMessage(response: Any?): String = when ((response as? ActionResponse)?.actions) {
        ACTIONS.CONNECT -> "Your Interest has been sent"
        ACTIONS.ACCEPT -> "You have accepted the Interest"
        ACTIONS.DECLINE -> "You have declined the Interest"
        ACTIONS.REMIND -> "Your Reminder has been sent"
        ACTIONS.DELETE -> "The profile has been removed"
        null -> ""
    }
}
