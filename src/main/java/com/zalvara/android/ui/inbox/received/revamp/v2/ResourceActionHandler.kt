package com.zalvara.android.ui.inbox.received.revamp.v2

import app.chat.listener.ProfileCardState
import cardstate.ActionResponseCardState
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import inbox.ReportState

/**
 * Hands the response of a relationship action taken on [card] (accept, decline...) to the card's
 * host as an [ActionResponseCardState] for the card's profile; a response without data is dropped.
 */
class ResourceActionHandler(
    private val resource: Resource<ActionResponse>,
    private val card: InboxListCardViewV2
) : (ReportState) -> Unit {

    override fun invoke(state: ReportState) {
        val data = resource.data ?: return
        val cardState: ProfileCardState =
            ActionResponseCardState(ActionResponse(state.profileId, data.actions, data.displayName))
        card.profileCardActionListener?.onActionStateReceived(cardState)
    }
}
