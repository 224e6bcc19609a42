package sendmessage

import app.chat.allow.AllowChatRequest
import app.chat.allow.Allowed
import app.chat.allow.ChatAllowGate
import app.chat.allow.ChatAllowResult
import com.calbelia.services.CACommonService
import chat.message.ChatRepository
import chat.message.model.ChatMessage
import chatmessage.ChatMessageRequest
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus
import javax.inject.Inject

data class SendChatMessageParams(val request: ChatMessageRequest)

/**
 * Sends a text message: the allow-chat gate first; an allowed message goes over the chat
 * connection, or, without one, is stored in the conversation as pending. [lastResult] is the gate's last
 * answer until [reset].
 */
class SendChatMessage @Inject constructor(
    private val gate: ChatAllowGate,
    private val chatRepository: ChatRepository
) {
    var lastResult: ChatAllowResult? = null
        private set

    fun send(params: SendChatMessageParams): ChatAllowResult {
        val request = params.request
        val result = gate.check(AllowChatRequest(request.receiverProfileId))
        // sent over the chat connection, which stores it as sent; without a connection it waits as pending
        if (result is Allowed && CACommonService.sendChat(request.senderProfileId, request.receiverProfileId, request.message) == null) {
            chatRepository.saveMessage(
                ChatMessage(
                    id = request.uuid,
                    from = request.senderProfileId,
                    to = request.receiverProfileId,
                    messageText = request.message,
                    sentAt = request.timestamp,
                    status = MessageStatus.PENDING
                )
            )
        }
        lastResult = result
        return result
    }

    fun reset() {
        lastResult = null
    }
}
