package chat.special

import com.zalvara.android.feature.chat.usecase.send_chat_code_packet.ChatCode

/** A special chat message: the [chatCode] sent to the member [recipientId]. */
data class ChatCodePacket(
    val recipientId: String,
    val chatCode: ChatCode
)
