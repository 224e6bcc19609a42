package chaterror

import android.content.Context
import com.telishaadi.android.R
import javax.inject.Inject

/** A chat code's refusal for the profile chatted with. */
data class ChatErrorCodeInput(val profileId: String, val code: String)

data class ChatErrorMessage(val message: String?)

/** The text the chat window shows for a refusal code (null for a code it has no text for). */
class ChatErrorCodeMessages @Inject constructor(private val context: Context) {

    fun getMessage(input: ChatErrorCodeInput): ChatErrorMessage = ChatErrorMessage(
        when (input.code) {
            "151", "152" -> context.getString(R.string.chat_error_blocked)
            "157", "161", "162" -> context.getString(R.string.chat_error_hidden)
            "153", "154" -> context.getString(R.string.chat_error_not_available)
            else -> null
        }
    )
}
