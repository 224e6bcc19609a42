package meetstate

import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.chat.meet.receivers.CallType

/**
 * The chat window's toolbar: the profile chatted with ([displayName], [photoUrl], [about]), its
 * relationship with the member, the call it takes ([callType], null when it takes none) and
 * whether a call needs a connect (or a cancel) first.
 */
data class MeetUiState(
    val profileId: String,
    val displayName: String,
    val about: String?,
    val photoUrl: String?,
    val relationship: Relationship,
    val callType: CallType?,
    val needsConnection: Boolean
) {
    data class Relationship(val status: RelationshipStatus?)
}
