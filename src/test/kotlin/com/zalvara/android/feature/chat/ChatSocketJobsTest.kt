package com.zalvara.android.feature.chat

import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.Observer
import app.session.AppLaunch
import chat.message.model.ChatMessage
import com.calbelia.proto.StatsProto
import com.calbelia.services.CACommonService
import com.google.firebase.messaging.RemoteMessage
import com.zalvara.android.Host
import com.zalvara.android.data.db.RoomAppDatabase
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.chat.chat.backgroundservice.ChatMessagingService
import com.zalvara.android.ui.chat.chat.data.connection.ConnectionManager
import com.zalvara.android.ui.chat.chat.db.models.MessagesData
import com.zalvara.android.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The real-time chat connection and chat push messages: the home, once signed in, starts the
 * chat service, which logs in to the backend stand-in's chat server with the app version and the
 * device id; a message from another member lands in the chat store (a typing notice is only
 * published), as does a chat push payload.
 * Then the protocol's error paths: a packet that does not parse, a header that breaks the framing
 * (the connection is opened again), a refused login.
 */
@RunWith(RobolectricTestRunner::class)
class ChatSocketJobsTest {

    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()
    private var service: ServiceController<CACommonService>? = null
    private val db = Executors.newSingleThreadExecutor()
    /** What the service published, as an open chat window takes it (a window resets the publisher after each event). */
    private val published = mutableListOf<MessagesData>()
    private val collect = Observer<MessagesData?> { it?.let(published::add) }

    @After
    fun stop() {
        ConnectionManager.getInstance().publisher.removeObserver(collect)
        service?.destroy()
        backend.stop()
    }

    /** Opens the home signed in and runs the service it started, as the device would. */
    private fun startHome() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-7")
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val intent: Intent = shadowOf(app).nextStartedService
        assertEquals(CACommonService::class.java.name, intent.component!!.className)
        service = Robolectric.buildService(CACommonService::class.java, intent).create().startCommand(0, 1)
        ConnectionManager.getInstance().publisher.observeForever(collect)
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!what() && System.currentTimeMillis() < end) Host.settle(100)
        assertTrue(what())
    }

    private fun stored(id: String): ChatMessage? = db.submit(Callable { RoomAppDatabase.getDatabase(app).chatMessageDao().getMessage(id) }).get()

    @Test
    fun serviceLogsInAndStoresChatMessagesFromTheSocketAndPush() {
        startHome()
        waitFor { backend.chat.connections == 1 }
        assertEquals(ChatLoginOf("ZLV1001", "device-7", "1.0", true), backend.state.chatLogins.single().let { ChatLoginOf(it.memberlogin, it.deviceId, it.appVersion, it.accepted) })

        val id = backend.chat.deliver("ZLV2001", "Hello from the socket")
        waitFor { stored(id) != null }
        assertEquals(listOf("ZLV2001", "ZLV1001", "Hello from the socket"), stored(id)!!.let { listOf(it.from, it.to, it.messageText) })
        waitFor { published.any { it.senderId == "ZLV2001" } }
        backend.chat.typing("ZLV2004", true)
        waitFor { published.any { it.senderId == "ZLV2004" && it.isHasTypingStatus && it.isTyping } }

        val sent = CACommonService.sendChat("ZLV1001", "ZLV2001", "Hi back")!!
        waitFor { backend.state.chatSent.any { it.id == sent && it.to == "ZLV2001" && it.text == "Hi back" } && stored(sent) != null }

        val push = Robolectric.buildService(ChatMessagingService::class.java).create().get()
        db.submit(Callable { push.onMessageReceived(RemoteMessage(mapOf("messageId" to "push-1", "pid" to "ZLV2002", "message" to "Are you there?", "displayName" to " "))) }).get()
        assertEquals(listOf("ZLV2002", "ZLV1001", "Are you there?", "ZLV2002"), stored("push-1")!!.let { listOf(it.from, it.to, it.messageText, it.displayName) })
    }

    private data class ChatLoginOf(val member: String, val device: String, val version: String, val accepted: Boolean)

    @Test
    fun badPacketIsSkippedAndBrokenFramingReconnects() {
        startHome()
        waitFor { backend.chat.connections == 1 }
        backend.chat.send(CACommonService.frame(CACommonService.E_CHAT_RQT, byteArrayOf(10, 50, 1)))
        val next = backend.chat.deliver("ZLV2003", "after a bad packet")
        waitFor { stored(next) != null }
        assertEquals(1, backend.state.chatLogins.size)

        backend.chat.send(byteArrayOf(0, 9, 0, 3, 0, 0, 0, 0, 0, 0))
        waitFor { backend.state.chatLogins.size == 2 && backend.chat.connections == 1 }
        val again = backend.chat.deliver("ZLV2003", "after reconnecting")
        waitFor { stored(again) != null }
    }

    @Test
    fun refusedLoginStopsWithoutRetryingOrSending() {
        Host.signIn(backend)
        PreferenceUtil.getInstance(app).setPreference(AppLaunch.AUTOLOGIN_TOKEN, "expired-token")
        service = Robolectric.buildService(CACommonService::class.java).create().startCommand(0, 1)
        waitFor { CACommonService.loginResult.value == StatsProto.ReturnCode.E_401_UNAUTHORIZED }
        Host.settle(2 * CACommonService.reconnectDelayMs)
        assertEquals(listOf(false), backend.state.chatLogins.map { it.accepted })
        assertEquals(0, backend.chat.connections)
        assertNull(CACommonService.sendChat("ZLV1001", "ZLV2001", "not sent"))
    }
}
