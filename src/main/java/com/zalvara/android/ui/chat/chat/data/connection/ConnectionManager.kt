package com.zalvara.android.ui.chat.chat.data.connection

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.zalvara.android.data.network.BackendSettings
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.Executors
import com.zalvara.android.ui.chat.chat.db.models.MessagesData

/**
 * The process-wide chat connection manager. [publisher] carries each real-time chat event received
 * on the connection; a consumer resets it to null once it has taken an event.
 */
class ConnectionManager private constructor() {

    val publisher: MutableLiveData<MessagesData?> = MutableLiveData()

    /** The open chat window's receiver (set while it is resumed), else null. */
    var listener: com.zalvara.android.ui.chat.chat.data.message.OnMessageReceiver? = null
        private set

    fun setListner(listener: com.zalvara.android.ui.chat.chat.data.message.OnMessageReceiver?) {
        this.listener = listener
    }

    /**
     * Sends a special (chat code) message from [from] to [to]: the server delivers its [code] to
     * [recipient]'s chat with the id [messageId]. The send runs off the calling thread; a failed
     * send is dropped like a lost real-time packet.
     */
    fun sendSpecialMessage(to: String, messageId: String, from: String, recipient: String, code: String) {
        val body = gson.toJson(mapOf("id" to messageId, "to" to recipient, "code" to code))
        post("api/chats/$from/$to/special", body)
    }

    /** Acknowledges delivery of [messageIds] to the member [memberLogin]. */
    fun sendDeliveryReceipts(memberLogin: String, messageIds: List<String>) {
        if (messageIds.isNotEmpty()) post("api/chats/$memberLogin/receipts", gson.toJson(mapOf("ids" to messageIds)))
    }

    /** Ends the chat session: no real-time event is pending any more. */
    fun logout() {
        publisher.postValue(null)
    }

    private fun post(path: String, json: String) {
        sender.execute {
            runCatching {
                val request = Request.Builder().url(BackendSettings.baseUrl + path)
                    .post(json.toRequestBody("application/json".toMediaType())).build()
                client.newCall(request).execute().close()
            }
        }
    }

    companion object {
        private val gson = Gson()
        private val sender = Executors.newSingleThreadExecutor()
        private val client by lazy { OkHttpClient.Builder().addInterceptor(BackendSettings.hostRewrite).build() }
        private val instance = ConnectionManager()

        @JvmStatic
        fun getInstance(): ConnectionManager = instance
    }
}
