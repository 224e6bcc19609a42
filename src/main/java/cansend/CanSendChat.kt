package cansend

import com.zalvara.android.model.relationship.RelationshipStatus
import javax.inject.Inject

/** The relationship with the profile chatted with, and the profile's name. */
data class ChatAllowParams(val relationship: RelationshipStatus, val displayName: String)

/** Whether the member may send to the profile; [message] says why not. */
data class CanSend(val isAllowed: Boolean, val message: String? = null)

/** Whether the relationship lets the member send (messages, typing status) to the profile: not when either side blocked or hid it. */
class CanSendChat @Inject constructor() {

    fun check(params: ChatAllowParams): CanSend = when (params.relationship) {
        RelationshipStatus.MEMBER_BLOCKED -> CanSend(false, "You have blocked ${params.displayName}")
        RelationshipStatus.PROFILE_BLOCKED, RelationshipStatus.PROFILE_HIDDEN ->
            CanSend(false, "${params.displayName} is not available for chat")
        RelationshipStatus.MEMBER_HIDDEN -> CanSend(false, "Unhide your profile to chat")
        else -> CanSend(true)
    }
}
