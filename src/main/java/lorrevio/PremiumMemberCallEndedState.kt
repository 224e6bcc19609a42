/*
 * Holds one ended premium-member call row with its message, gender, time, video-calling flag,
 * block flag, duration string and call type.
 */
package lorrevio

import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.GenderEnum

data class PremiumMemberCallEndedState(
    override val id: String,
    val message: String,
    val gender: GenderEnum,
    override val time: Long,
    val enableVideoCalling: Boolean,
    override var canBlock: Boolean,
    val duration: String,
    val callType: CallType,
) : CallState(id, time, canBlock)
