package cardstate

import app.chat.listener.ProfileCardState
import com.zalvara.android.model.relationship.ActionResponse

/**
 * A card event carrying the response of a relationship action (accept, decline...) taken on the
 * card, for the card's host to act on: [key] is the response, which also picks the message the
 * host shows.
 */
data class ActionResponseCardState(val key: ActionResponse) : ProfileCardState()
