/*
 * Chat helpers built on the ConnectionManager singleton, which logout and delivery receipts look
 * up through getInstance on each call. The receipt sender reads the logged-in member from
 * preferences, selects that member's undelivered messages from ChatMessageDao, sends receipts for
 * them and marks them delivered.
 */
package com.zalvara.android.di

import app.chat.dao.ChatMessageDao
import app.chat.listener.StringConstants
import app.matchstrings.MatchActionStrings
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus
import chat.receipt.DeliveryReceiptSender
import chat.special.MessageSender
import chat.special.SpecialMessageSender
import chat.xmpp.XmppConnection
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.ui.chat.chat.data.connection.ConnectionManager
import dagger.Module
import dagger.Provides

/**
 * The chat connection as the areas built so far use it: special messages, delivery receipts,
 * logout, and the app's action strings.
 */
@Module
class ChatModule {

    /**
     * MatchActionStrings is a Kotlin object, so every injection gets the same instance.
     */
    @Provides
    fun provideStringConstants(): StringConstants = MatchActionStrings

    @Provides
    fun provideMessageSender(preferenceHelper: IPreferenceHelper): MessageSender = SpecialMessageSender(preferenceHelper)

    @Provides
    fun provideXmppConnection(): XmppConnection = object : XmppConnection {
        // The singleton is looked up when logout runs, not when the binding is created.
        override fun logout() = ConnectionManager.getInstance().logout()
    }

    /** Acknowledges the received messages that are not yet marked delivered. */
    @Provides
    fun provideDeliveryReceiptSender(dao: ChatMessageDao, preferenceHelper: IPreferenceHelper): DeliveryReceiptSender =
        DeliveryReceiptSender {
            val member = preferenceHelper.getMemberLogin()
            // Keeps only messages addressed to this member at PENDING or SENT. A SENT message from
            // another member is kept; a DELIVERED one, or one this member sent, is not.
            val pending = dao.getAll(member).filter { it.to == member && (it.status == MessageStatus.PENDING || it.status == MessageStatus.SENT) }
            // One call carries the ids of all pending messages; an empty list is still passed on.
            ConnectionManager.getInstance().sendDeliveryReceipts(member, pending.map { it.id })
            // Statuses change only after sendDeliveryReceipts returns. If it throws, no message is
            // marked. Each update stamps its own current time.
            pending.forEach { dao.updateStatus(it.id, MessageStatus.DELIVERED, System.currentTimeMillis()) }
        }
}
