/*
 * Holds one missed-call row with its message, gender, time, block flag and call type;
 * CallMissedMatcher routes it to CallMissedBinder.
 */
package lorrevio

import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.GenderEnum

data class CallMissedByFreeMemberState(
    override val id: String,
    val message: String,
    val gender: GenderEnum,
    override val time: Long,
    override var canBlock: Boolean,
    val callType: CallType
) : CallState(id, time, canBlock)
