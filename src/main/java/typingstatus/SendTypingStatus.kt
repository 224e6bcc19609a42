package typingstatus

import com.calbelia.services.CACommonService
import com.zalvara.android.data.preference.PreferenceUtil
import javax.inject.Inject

/** The member started ([status] true) or stopped typing to [profileId]. */
data class TypingStatusParams(val profileId: String, val status: Boolean)

/** Tells the profile chatted with that the member is typing, over the chat connection (nothing without one). */
class SendTypingStatus @Inject constructor(private val preferenceUtil: PreferenceUtil) {

    fun send(params: TypingStatusParams) =
        CACommonService.sendTyping(preferenceUtil.getMemberLogin(), params.profileId, params.status)
}
