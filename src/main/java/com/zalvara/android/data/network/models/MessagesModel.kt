package com.zalvara.android.data.network.models

/** A call log's call event, as the logs service sends it: its message type, text and duration. */
data class MessagesModel(
    val type: String? = null,
    val message: String? = null,
    val duration: String? = null
)
