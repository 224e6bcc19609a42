package com.zalvara.android.feature.chat.usecase.send_chat_code_packet

/**
 * Special chat messages that carry a code instead of text; [code] is what the chat server gets.
 */
enum class ChatCode(val code: String) {
    /** The sender blocked the recipient. */
    BLOCK("block")
}
