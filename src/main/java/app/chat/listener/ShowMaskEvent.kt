package app.chat.listener

import pagerstate.DraftEvent

/**
 * Card state telling whether the card's options (menu, tag) are available: [visible] is true when
 * the profile has options to show. Pagers record it per profile. [memberId] and [msg] are set
 * when the state also carries an alert for a member.
 */
data class ShowMaskEvent(
    val visible: Boolean,
    val memberId: String = "",
    val msg: String = ""
) : ProfileCardState(), DraftEvent {

    /** Same value as [visible]. */
    val show: Boolean get() = visible

    /** Same value as [visible]. */
    val actionState: Boolean get() = visible
}
