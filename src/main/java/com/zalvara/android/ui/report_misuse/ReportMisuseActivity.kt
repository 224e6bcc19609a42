package com.zalvara.android.ui.report_misuse

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Screen where the member reports a profile (or confirms a block with a report). Started with the
 * report extras ("profile_name", "from_action"...); on submit it answers with result code
 * [RESULT_REPORTED] (111) and the same extras plus "reason", which the caller sends as the report
 * action's parameters.
 */
class ReportMisuseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val name = intent.getStringExtra("profile_name").orEmpty()
        val reason = EditText(this).apply { hint = "Tell us what went wrong" }
        val submit = Button(this).apply { text = "Report" }
        submit.setOnClickListener {
            val result = Intent().putExtras(intent.extras ?: Bundle()).putExtra("reason", reason.text.toString())
            setResult(RESULT_REPORTED, result)
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@ReportMisuseActivity).apply { text = "Report $name" })
            addView(reason)
            addView(submit)
        })
    }

    companion object {
        /** Result code of a submitted report. */
        const val RESULT_REPORTED = 111
    }
}
