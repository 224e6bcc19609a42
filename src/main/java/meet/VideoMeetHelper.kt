package meet

import app.chat.state.ProfileMessage
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.ProfileChatListItemView
import com.zalvara.android.ui.chat.meet.receivers.CallType

/** The chat row's video meet: starting one from the row, and a last message that is a call's status. */
object VideoMeetHelper {

    fun startVideoMeet(view: ProfileChatListItemView) {
        view.action.startCall(CallType.Video)
    }

    /** A last message that tells of a call (missed, declined...) shows that status. */
    fun bindMeetState(view: ProfileChatListItemView, state: ProfileMessage) {
        if (state.meetStatus.isNotBlank()) view.binding.lastMessageText.text = state.meetStatus
    }
}
