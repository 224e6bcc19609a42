/*
 * Holds one declined-call row with its message, gender, time, video-calling flag, block flag and
 * call type, and passes id, time and canBlock up to CallState.
 */
package lorrevio

import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.GenderEnum

data class CallDeclinedByPremiumMemberState(
    override val id: String,
    val message: String,
    val gender: GenderEnum,
    override val time: Long,
    val enableVideoCalling: Boolean,
    override var canBlock: Boolean,
    val callType: CallType
) : CallState(id, time, canBlock)
