package com.zalvara.android.ui.chat.chat.data.message

/** Told of what the chat connection receives while a chat window shows: a message, or a message deleted. */
interface OnMessageReceiver {
    fun onMessageReceived(message: String) {}

    fun onMessageReceivedDelete(messageid: String) {}
}
