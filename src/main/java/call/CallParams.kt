package call

import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.PhotoStatus
import com.zalvara.android.ui.profile.detail.data.Profile

/** A call the chat window starts with a profile: its call settings, the type (null: the member picks) and who it is. */
data class CallParams(
    val audioVideo: Profile.ZalvaraMeetSettings,
    val callType: CallType?,
    val displayName: String,
    val memberLogin: String,
    val genderEnum: GenderEnum,
    val isPremium: Boolean,
    val avatarUrl: String?,
    val photoStatus: PhotoStatus
)
