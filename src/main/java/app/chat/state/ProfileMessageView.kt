/*
 * Read-only profile fields that a chat row shows.
 */
package app.chat.state

import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.ChatStatus
import com.zalvara.android.ui.profile.detail.data.GenderEnum

interface ProfileMessageView{
    val displayPicture: String?
    val showCallIcon: Boolean
        get() = false
    val gender: GenderEnum
    val fullName: String
    val iconType: CallType
    val typing: Boolean
    val chatStatus: ChatStatus
}
