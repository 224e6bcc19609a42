package com.zalvara.android.data.preference

import javax.inject.Inject

/**
 * Saves the premium member's message drafts (sent with connects and accepts), which
 * [PremiumMessageProvider] reads back.
 */
class PremiumMessagePreferenceWriter @Inject constructor(
    private val preferenceUtil: PreferenceUtil
) {
    fun saveConnectMessage(text: String) = preferenceUtil.setPreference(KEY_CONNECT_MESSAGE, text)

    fun saveAcceptMessage(text: String) = preferenceUtil.setPreference(KEY_ACCEPT_MESSAGE, text)

    /** Forgets the connect draft: the standard text is used again. */
    fun clearConnectMessage() = preferenceUtil.setPreference(KEY_CONNECT_MESSAGE, null as String?)

    companion object {
        const val KEY_CONNECT_MESSAGE = "premium_connect_message"
        const val KEY_ACCEPT_MESSAGE = "premium_accept_message"
    }
}
