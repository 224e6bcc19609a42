package chatitem

import app.chat.state.ProfileMessage
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.v2.ProfileChatListVOIPItemView
import com.zalvara.android.ui.chat.meet.receivers.CallType

/** Starts a [callType] call with the row's profile. */
fun ProfileChatListVOIPItemView.startCall(callType: CallType) {
    action.startCall(callType)
}

/** A last message that tells of a call (missed, declined...) shows that status. */
fun showProfileMessage(view: ProfileChatListVOIPItemView, state: ProfileMessage) {
    if (state.meetStatus.isNotBlank()) view.binding.message.text = state.meetStatus
}
