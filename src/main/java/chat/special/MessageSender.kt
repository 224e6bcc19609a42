package chat.special

/** Sends special (coded) chat messages, e.g. the block notice, over the chat connection. */
interface MessageSender {
    fun send(requestDTO: ChatCodePacket)
}
