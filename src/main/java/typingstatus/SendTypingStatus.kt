package typingstatus

import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.chat.chat.data.connection.ConnectionManager
import javax.inject.Inject

/** The member started ([status] true) or stopped typing to [profileId]. */
data class TypingStatusParams(val profileId: String, val status: Boolean)

/** Tells the profile chatted with that the member is typing, over the chat connection. */
class SendTypingStatus @Inject constructor(private val preferenceUtil: PreferenceUtil) {

    fun send(params: TypingStatusParams) =
        ConnectionManager.getInstance().sendTypingStatus(preferenceUtil.getMemberLogin(), params.profileId, params.status)
}
