package com.calbelia.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import app.session.AppLaunch
import chat.message.model.ChatMessage
import com.calbelia.proto.Protocol
import com.calbelia.proto.StatsProto
import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.zalvara.android.data.db.RoomAppDatabase
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus
import com.zalvara.android.ui.chat.chat.data.connection.ConnectionManager
import com.zalvara.android.ui.chat.chat.db.models.MessagesData
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The chat SDK's service: the signed-in member's real-time chat connection. It connects to the
 * chat server (the system property [ADDRESS_PROPERTY], host:port, else the production host), logs
 * in with the member, the device id and the app version, then sends and receives chat messages
 * and typing notices. A received message is stored in the chat DAO and published on
 * [ConnectionManager.publisher] for an open chat window; a typing notice is published only.
 *
 * Frames are those of MessageEncoder.encodePacket: stream id (2 bytes, 0), message type (2),
 * payload size (4), CR LF, then the payload. The login is a Protocol.Session (member login, device
 * id, time) and a Protocol.AppInfo (app version as label, autologin token), each length-prefixed;
 * its answer is a StatsProto.ReturnCodeMessage. Chat and typing payloads are key/value
 * (google.protobuf.Struct) messages: id, from, to, text, time; from, to, typing.
 *
 * A header that breaks the framing drops the connection; a payload that does not parse is skipped.
 * A lost connection is opened again after [reconnectDelayMs]; a refused login stops the service.
 */
class CACommonService : Service() {

    private var worker: Thread? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (worker?.isAlive != true) {
            worker = Thread({ run() }, "chat-connection").apply { isDaemon = true; start() }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        worker?.interrupt()
        connection?.close()
        connection = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /** Connects and reads until stopped; a lost connection is opened again, a refused login ends it. */
    private fun run() {
        val prefs = PreferenceUtil.getInstance(this)
        while (!Thread.currentThread().isInterrupted) {
            val member = prefs.getPreference(AppLaunch.MEMBER_LOGIN)
            if (member.isNullOrBlank()) break
            try {
                Socket().use { socket ->
                    socket.connect(serverAddress())
                    val connection = Connection(socket.getOutputStream())
                    val input = DataInputStream(socket.getInputStream())
                    connection.send(E_LOGIN_RQT, loginPayload(member, prefs.getPreference(AppLaunch.AUTOLOGIN_TOKEN).orEmpty()))
                    val answer = readFrame(input) ?: throw IOException("framing lost")
                    val code = StatsProto.ReturnCodeMessage.PARSER.c(answer.second).retcode
                    loginResult.postValue(code)
                    if (code != StatsProto.ReturnCode.E_200_OK) {
                        stopSelf()
                        return
                    }
                    CACommonService.connection = connection
                    while (true) {
                        val frame = readFrame(input) ?: throw IOException("framing lost")
                        runCatching { receive(member, frame.first, Struct.parseFrom(frame.second)) }
                    }
                }
            } catch (e: IOException) {
                connection = null
            }
            try {
                Thread.sleep(reconnectDelayMs)
            } catch (e: InterruptedException) {
                break
            }
        }
    }

    /** Stores a received message or publishes a typing notice. */
    private fun receive(member: String, type: Int, payload: Struct) {
        val fields = payload.fieldsMap
        val from = fields.getValue("from").stringValue
        when (type) {
            E_CHAT_RQT -> {
                val message = ChatMessage(
                    id = fields.getValue("id").stringValue, from = from, to = member,
                    messageText = fields.getValue("text").stringValue, sentAt = fields.getValue("time").numberValue.toLong(),
                    deliveredAt = System.currentTimeMillis(), status = MessageStatus.DELIVERED
                )
                RoomAppDatabase.getDatabase(this).chatMessageDao().insertMessage(message)
                publish(MessagesData(senderId = from))
            }
            E_IS_TYPING_RQT -> publish(MessagesData(senderId = from, isHasTypingStatus = true, isTyping = fields["typing"]?.boolValue == true))
        }
    }

    /**
     * Sets [data] on the main thread, so each event reaches every observer: a posted value would be
     * replaced by the reset a consumer posts while an earlier event is still being dispatched.
     */
    private fun publish(data: MessagesData) {
        mainHandler.post { ConnectionManager.getInstance().publisher.value = data }
    }

    @SuppressLint("HardwareIds")
    private fun loginPayload(member: String, token: String): ByteArray {
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val session = Protocol.Session.newBuilder().setSessionId(member).setDeviceId(deviceId)
            .setTimestamp(System.currentTimeMillis()).buildChecked()
        val app = Protocol.AppInfo.newBuilder().setLabel(version).setToken(token).buildChecked()
        return delimited(session.toByteArray(), app.toByteArray())
    }

    /** An open, logged-in connection: frames are written one at a time. */
    class Connection(private val out: OutputStream) {
        @Synchronized
        fun send(type: Int, payload: ByteArray) {
            out.write(frame(type, payload))
            out.flush()
        }

        fun close() = runCatching { out.close() }
    }

    companion object {
        /** The chat server's address (host:port) when set: e.g. the backend stand-in's chat server. */
        const val ADDRESS_PROPERTY = "zalvara.chat.address"
        private const val PRODUCTION_ADDRESS = "chat.service.example:443"

        const val E_LOGIN_RQT = 1
        const val E_LOGIN_RSP = 2
        const val E_CHAT_RQT = 3
        const val E_IS_TYPING_RQT = 4

        /** The application context, for the SDK's encoders and notifiers. */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var context: Context? = null

        /** How long a lost connection waits before it is opened again. */
        @JvmField
        var reconnectDelayMs = 1000L

        /** The logged-in connection; null while there is none. */
        @Volatile
        var connection: Connection? = null
            private set

        /** The last login's answer. */
        val loginResult = MutableLiveData<StatsProto.ReturnCode>()

        private fun serverAddress(): InetSocketAddress {
            val address = System.getProperty(ADDRESS_PROPERTY)?.takeIf { it.isNotBlank() } ?: PRODUCTION_ADDRESS
            return InetSocketAddress(address.substringBeforeLast(':'), address.substringAfterLast(':').toInt())
        }

        /** Writes frames and stores what was sent, off the caller's (main) thread. */
        private val sender = Executors.newSingleThreadExecutor()

        /**
         * Sends [text] from [from] to [to] in the background and stores it as sent once written, or as
         * pending when the connection drops while it is written; the message's id, or null without a
         * logged-in connection (nothing is sent or stored then).
         */
        @JvmStatic
        fun sendChat(from: String, to: String, text: String): String? {
            val connection = connection ?: return null
            val message = ChatMessage(UUID.randomUUID().toString(), from, to, text, sentAt = System.currentTimeMillis(), status = MessageStatus.SENT)
            sender.execute {
                try {
                    connection.send(E_CHAT_RQT, struct("id" to message.id, "from" to from, "to" to to, "text" to text, "time" to message.sentAt).toByteArray())
                    context?.let { RoomAppDatabase.getDatabase(it).chatMessageDao().insertMessage(message) }
                } catch (e: IOException) {
                    // lost with the connection, which is opened again: the message waits in the conversation as pending
                    context?.let { RoomAppDatabase.getDatabase(it).chatMessageDao().insertMessage(message.copy(status = MessageStatus.PENDING)) }
                }
            }
            return message.id
        }

        /** Tells [to] in the background that [from] is typing (or stopped); false without a logged-in connection. */
        @JvmStatic
        fun sendTyping(from: String, to: String, typing: Boolean): Boolean {
            val connection = connection ?: return false
            sender.execute { runCatching { connection.send(E_IS_TYPING_RQT, struct("from" to from, "to" to to, "typing" to typing).toByteArray()) } }
            return true
        }

        /** A key/value payload: strings, numbers and booleans. */
        @JvmStatic
        fun struct(vararg fields: Pair<String, Any>): Struct = Struct.newBuilder().apply {
            fields.forEach { (key, value) ->
                putFields(key, when (value) {
                    is Boolean -> Value.newBuilder().setBoolValue(value)
                    is Number -> Value.newBuilder().setNumberValue(value.toDouble())
                    else -> Value.newBuilder().setStringValue(value.toString())
                }.build())
            }
        }.build()

        /** One frame: the header of MessageEncoder.encodePacket, then the payload. */
        @JvmStatic
        fun frame(type: Int, payload: ByteArray): ByteArray {
            val header = ByteBuffer.allocate(10).putShort(0).putShort(type.toShort()).putInt(payload.size).put("\r\n".toByteArray())
            return header.array() + payload
        }

        /** Reads one frame (type and payload); null when its header breaks the framing. */
        @JvmStatic
        fun readFrame(input: DataInputStream): Pair<Int, ByteArray>? {
            val stream = input.readShort().toInt()
            val type = input.readShort().toInt()
            val size = input.readInt()
            val end = input.readShort().toInt()
            if (stream != 0 || size < 0 || size > MAX_PAYLOAD || end != 0x0D0A) return null
            return type to ByteArray(size).also { input.readFully(it) }
        }

        private const val MAX_PAYLOAD = 1 shl 20

        /** Length-prefixed messages, one after another. */
        @JvmStatic
        fun delimited(vararg messages: ByteArray): ByteArray = ByteArrayOutputStream().apply {
            val out = CodedOutputStream.newInstance(this)
            messages.forEach { out.writeByteArrayNoTag(it) }
            out.flush()
        }.toByteArray()

        /** The messages of [delimited]. */
        @JvmStatic
        fun undelimit(data: ByteArray): List<ByteArray> {
            val input = CodedInputStream.newInstance(data)
            return generateSequence { if (input.isAtEnd) null else input.readByteArray() }.toList()
        }
    }
}
