package lorrevio

import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/** A call with a free member's profile that the member paid for: its row offers the plans to call again. */
data class PaidMeetChatItem(
    override val id: String,
    val message: String,
    val gender: GenderEnum,
    override val time: Long,
    val enableVideoCalling: Boolean,
    override var canBlock: Boolean,
    val duration: String,
    val callType: CallType
) : CallState(id, time, canBlock)
