package call

import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.PhotoStatus
import com.zalvara.android.ui.profile.detail.data.Profile

/** A call the member asks for with a profile: the profile's call settings ([meetSettings]), the call's type and who is called. */
data class CallRequest(
    val meetSettings: Profile.ZalvaraMeetSettings,
    val callType: CallType,
    val userName: String,
    val memberLogin: String,
    val gender: GenderEnum,
    val isPremiumUser: Boolean,
    val displayProfileUrl: String?,
    val photoStatus: PhotoStatus
)
