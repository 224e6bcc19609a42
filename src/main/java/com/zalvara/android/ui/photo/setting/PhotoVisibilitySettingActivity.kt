/*
 * Builds a radio group from the fixed status-to-label list, pre-checks the stored status, and
 * saves on the first change. Radio ids are the list index plus one, so the listener maps an id
 * back to its status with checkedId - 1. Any pick saves the preference, sets the OK result and
 * closes the screen at once.
 */
package com.zalvara.android.ui.photo.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalvara.android.data.preference.PreferenceUtil

/**
 * Lets the member choose who sees their photos. The choice is saved as the member's photograph
 * status and returned as the "photograph_status" extra of an OK result.
 */
class PhotoVisibilitySettingActivity : AppCompatActivity() {

    private val options = listOf(
        "show_photo" to "Visible to all members",
        "when_i_contact" to "Visible to Premium members and members I contact",
        "only_when_i_contact" to "Visible only to members I contact"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = PreferenceUtil.getInstance(this)
        // A stored status that matches no option leaves every button unchecked.
        val current = prefs.getPreference(STATUS_KEY)

        val group = RadioGroup(this)
        options.forEachIndexed { index, (status, label) ->
            group.addView(RadioButton(this).apply {
                id = index + 1
                text = label
                // This is checked before the listener is attached, so the preselection does not
                // save and close the screen.
                isChecked = status == current
            })
        }
        group.setOnCheckedChangeListener { _, checkedId ->
            val status = options.getOrNull(checkedId - 1)?.first ?: return@setOnCheckedChangeListener
            prefs.setPreference(STATUS_KEY, status)
            setResult(Activity.RESULT_OK, Intent().putExtra("photograph_status", status))
            finish()
        }

        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Converts 16 dp to pixels; at density 2.0 this is 32.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@PhotoVisibilitySettingActivity).apply { text = "Who can see my photos" })
            addView(group)
        })
    }

    private companion object {
        const val STATUS_KEY = "logger_photograph_status"
    }
}
