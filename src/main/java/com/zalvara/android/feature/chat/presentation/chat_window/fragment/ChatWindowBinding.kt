package com.zalvara.android.feature.chat.presentation.chat_window.fragment

import android.view.View
import chatwindow.ChatWindowState
import databinding.FragmentChatWindowV2Binding

/**
 * Shows the window's [state]: the profile's summary, the error of the last chat code, the input
 * and send button while the member may send, and the upgrade strip once a send failed (a free
 * member's message, or a hidden conversation).
 */
fun FragmentChatWindowV2Binding.update(state: ChatWindowState) {
    about.text = state.about
    errorText.text = state.error
    errorText.visibility = if (state.error.isNullOrBlank()) View.GONE else View.VISIBLE
    msgtext.isEnabled = state.isEnabled
    sendButton.isEnabled = state.isEnabled
    upgradeStrip.root.visibility = if (state.sendFailed) View.VISIBLE else View.GONE
}
