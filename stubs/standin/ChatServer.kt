/*
 * Stand-in for the chat server (the chat SDK's real-time endpoint), started with the backend
 * stand-in on a free port of this machine; the app finds it through the system property
 * CACommonService.ADDRESS_PROPERTY. It speaks the service's protocol (MessageEncoder's frames; the
 * login's Session and AppInfo answered by a ReturnCodeMessage; chat and typing payloads as
 * key/value messages) and answers from StandInState: a login is accepted for the stand-in's member
 * with its autologin token, each login and each message the member sends are kept, and a message
 * another member sends (deliver) reaches the member's open connections and its conversation.
 */
package standin

import com.calbelia.proto.Protocol
import com.calbelia.proto.StatsProto
import com.calbelia.services.CACommonService
import com.google.protobuf.Struct
import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** A login the chat server answered. */
data class ChatLogin(val memberlogin: String, val deviceId: String, val appVersion: String, val accepted: Boolean)

/** A chat message the member sent over the connection. */
data class ChatLine(val id: String, val to: String, val text: String)

class ChatServer(private val state: StandInState) {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val open = CopyOnWriteArrayList<Pair<Socket, OutputStream>>()

    /** host:port of this server. */
    val address: String get() = "${server.inetAddress.hostAddress}:${server.localPort}"

    init {
        thread(isDaemon = true, name = "chat-server") {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { serve(socket) }; socket.close() }
            }
        }
    }

    private fun serve(socket: Socket) {
        val input = DataInputStream(socket.getInputStream())
        val out = socket.getOutputStream()
        val login = CACommonService.readFrame(input) ?: return
        if (login.first != CACommonService.E_LOGIN_RQT) return
        val (sessionBytes, appBytes) = CACommonService.undelimit(login.second)
        val session = Protocol.Session.PARSER.c(sessionBytes)
        val app = Protocol.AppInfo.PARSER.c(appBytes)
        val accepted = session.sessionId == state.member.memberlogin && app.token == state.member.autologinToken
        state.chatLogins += ChatLogin(session.sessionId, session.deviceId, app.label, accepted)
        val code = if (accepted) StatsProto.ReturnCode.E_200_OK else StatsProto.ReturnCode.E_401_UNAUTHORIZED
        synchronized(out) { out.write(CACommonService.frame(CACommonService.E_LOGIN_RSP, StatsProto.ReturnCodeMessage.newBuilder().setRetcode(code).build().toByteArray())) }
        if (!accepted) return
        val connection = socket to out
        open += connection
        try {
            while (true) {
                val frame = CACommonService.readFrame(input) ?: return
                if (frame.first != CACommonService.E_CHAT_RQT) continue
                val fields = Struct.parseFrom(frame.second).fieldsMap
                val to = fields.getValue("to").stringValue
                val text = fields.getValue("text").stringValue
                state.chatSent += ChatLine(fields.getValue("id").stringValue, to, text)
                state.conversations[to] = Conversation(text, fromMember = true)
            }
        } finally {
            open -= connection
        }
    }

    /** The member's open, logged-in connections. */
    val connections: Int get() = open.size

    /** Member [from] sends [text] to the member: it reaches each open connection; its id. */
    fun deliver(from: String, text: String): String {
        val id = UUID.randomUUID().toString()
        val time = System.currentTimeMillis()
        state.conversations[from] = Conversation(text, fromMember = false, time = time, unread = (state.conversations[from]?.unread ?: 0) + 1)
        send(CACommonService.frame(CACommonService.E_CHAT_RQT, CACommonService.struct("id" to id, "from" to from, "to" to state.member.memberlogin, "text" to text, "time" to time).toByteArray()))
        return id
    }

    /** Member [from] starts or stops typing in the chat with the member. */
    fun typing(from: String, typing: Boolean) = send(
        CACommonService.frame(CACommonService.E_IS_TYPING_RQT, CACommonService.struct("from" to from, "to" to state.member.memberlogin, "typing" to typing).toByteArray())
    )

    /** Writes [bytes] as they are to each open connection. */
    fun send(bytes: ByteArray) = open.forEach { (_, out) -> runCatching { synchronized(out) { out.write(bytes); out.flush() } } }

    /** Drops the open connections (the member's app opens a new one). */
    fun dropConnections() = open.forEach { (socket, _) -> socket.close() }

    fun stop() {
        server.close()
        dropConnections()
    }
}
