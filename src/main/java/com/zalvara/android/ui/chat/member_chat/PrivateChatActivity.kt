package com.zalvara.android.ui.chat.member_chat

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * One-to-one chat screen with a profile. Opened with the chat extras: "memberlogin" (the
 * profile), "display_name", "ChatStatus", "LastOnlineStatus" and the profile photo.
 */
class PrivateChatActivity : AppCompatActivity() {

    /** The profile chatted with, from the "memberlogin" extra. */
    val memberLogin: String? get() = intent?.getStringExtra(EXTRA_MEMBER_LOGIN)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val name = intent.getStringExtra(EXTRA_DISPLAY_NAME) ?: memberLogin.orEmpty()
        title = name
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@PrivateChatActivity).apply { text = name })
            addView(TextView(this@PrivateChatActivity).apply {
                text = intent.getStringExtra(EXTRA_LAST_ONLINE).orEmpty()
            })
        })
    }

    companion object {
        const val EXTRA_MEMBER_LOGIN = "memberlogin"
        const val EXTRA_DISPLAY_NAME = "display_name"
        const val EXTRA_LAST_ONLINE = "LastOnlineStatus"
    }
}
