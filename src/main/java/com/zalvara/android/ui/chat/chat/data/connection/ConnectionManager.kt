package com.zalvara.android.ui.chat.chat.data.connection

import androidx.lifecycle.MutableLiveData
import com.zalvara.android.ui.chat.chat.db.models.MessagesData

/**
 * The process-wide chat connection manager. [publisher] carries each real-time chat event received
 * on the connection; a consumer resets it to null once it has taken an event.
 */
class ConnectionManager private constructor() {

    val publisher: MutableLiveData<MessagesData?> = MutableLiveData()

    companion object {
        private val instance = ConnectionManager()

        @JvmStatic
        fun getInstance(): ConnectionManager = instance
    }
}
