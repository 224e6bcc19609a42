package com.zalvara.android.ui.chat.member_chat

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.telishaadi.android.R
import com.zalvara.android.feature.chat.presentation.chat_window.fragment.ChatWindowFragmentV2

/**
 * One-to-one chat screen with a profile: it hosts the chat window (ChatWindowFragmentV2) for the
 * "memberlogin" extra. Opened with the chat extras: "memberlogin" (the profile), "display_name",
 * "ChatStatus", "LastOnlineStatus" and the profile photo.
 */
class PrivateChatActivity : AppCompatActivity() {

    /** The profile chatted with, from the "memberlogin" extra. */
    val memberLogin: String? get() = intent?.getStringExtra(EXTRA_MEMBER_LOGIN)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_DISPLAY_NAME) ?: memberLogin.orEmpty()
        setContentView(FrameLayout(this).apply { id = R.id.chat_window_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.chat_window_container, ChatWindowFragmentV2().apply {
                    arguments = bundleOf(EXTRA_MEMBER_LOGIN to memberLogin)
                })
                .commitNow()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        const val EXTRA_MEMBER_LOGIN = "memberlogin"
        const val EXTRA_DISPLAY_NAME = "display_name"
        const val EXTRA_LAST_ONLINE = "LastOnlineStatus"
    }
}
