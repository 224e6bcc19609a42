package cardstate

import app.chat.listener.ProfileCardState
import com.zalvara.android.model.relationship.ActionResponse

/**
 * A card event carrying the response of a relationship action (accept, decline...) taken on the
 * card, for the card's host to act on.
 */
data class ActionResponseCardState(val response: ActionResponse) : ProfileCardState()
