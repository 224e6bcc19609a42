package com.zalvara.android.ui.hide_delete_my_profile

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Hide / delete profile screen. Opened with HIDDEN true it shows that the member's profile is
 * hidden (for DAYS) and offers to unhide it; the choice is returned as the activity result
 * (RESULT_OK with "unhide" true).
 */
class HideDeleteProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hidden = intent.getBooleanExtra(EXTRA_HIDDEN, false)
        val days = intent.getStringExtra(EXTRA_DAYS).orEmpty()
        val padding = (24 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@HideDeleteProfileActivity).apply {
                textSize = 18f
                text = when {
                    !hidden -> "Your profile is visible to other members."
                    days.isBlank() -> "Your profile is hidden."
                    else -> "Your profile is hidden ($days)."
                }
            })
            if (hidden) {
                addView(TextView(this@HideDeleteProfileActivity).apply {
                    text = "Unhide your profile to connect with members again."
                })
                addView(Button(this@HideDeleteProfileActivity).apply {
                    text = "Unhide"
                    setOnClickListener {
                        setResult(Activity.RESULT_OK, intent.putExtra(RESULT_UNHIDE, true))
                        finish()
                    }
                })
            }
        }
        setContentView(root)
    }

    companion object {
        const val EXTRA_HIDDEN = "HIDDEN"
        const val EXTRA_DAYS = "DAYS"
        const val RESULT_UNHIDE = "unhide"
    }
}
