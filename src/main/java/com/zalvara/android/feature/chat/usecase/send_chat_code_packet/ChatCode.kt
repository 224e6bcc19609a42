package com.zalvara.android.feature.chat.usecase.send_chat_code_packet

/**
 * Special chat messages that carry a code instead of text; [code] is what the chat server gets.
 */
enum class ChatCode(val code: String) {
    /** The sender blocked the recipient. */
    BLOCK("block"),

    /** The sender accepted the recipient's interest. */
    ACCEPT("accept"),

    /** The sender declined the recipient's interest. */
    DECLINE("decline"),

    /** The sender cancelled the interest sent to the recipient. */
    CANCEL("cancel")
}
