package chatcode

import com.zalvara.android.utils.constants.AppConstants
import javax.inject.Inject

/** A chat code the chat server sent in the conversation. */
data class ChatCodeRequest(val code: String)

/** What a chat code does to the chat window: whether the member may still send. */
sealed class ChatCodeResult(val canSend: Boolean)

/** A refusal with a message for its [code]. */
data class ChatCodeWithError(val code: String) : ChatCodeResult(false)

/** The member must upgrade: the send fails. */
object ChatCodeBlocked : ChatCodeResult(false)

/** Nothing to show. */
object ChatCodeNone : ChatCodeResult(true)

/** Maps a chat code to the chat window's update, with the allow-chat service's codes. */
class ChatCodeUIUpdate @Inject constructor() {

    fun update(request: ChatCodeRequest): ChatCodeResult = when (request.code) {
        AppConstants.UPGRADE_CODE -> ChatCodeBlocked
        AppConstants.UNAUTH_USER, "151", "152", "153", "154", "157", "161", "162" -> ChatCodeWithError(request.code)
        else -> ChatCodeNone
    }
}
