package com.zalvara.android.feature.chat.usecase.allow_chat_api

import android.content.Context
import com.zalvara.android.data.preference.PreferenceUtil

/**
 * The allow-chat answer's store AllowChatStoreFactory builds, from the context and the preferences.
 */
class AllowChatStore(
    val context: Context,
    val preferenceUtil: PreferenceUtil
)
