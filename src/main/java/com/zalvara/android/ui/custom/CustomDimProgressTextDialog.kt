/*
 * Builds the dialog's content in code: a vertical, centred box with a spinner above a text view
 * holding the constructor's text.
 */
package com.zalvara.android.ui.custom

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A progress spinner with a line of text under it (e.g. "Processing your payment…"). */
class CustomDimProgressTextDialog(context: Context, private val text: String) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        // Raw pixels, not scaled by screen density.
        box.setPadding(48, 48, 48, 48)
        box.addView(ProgressBar(context))
        // Qualified because inside apply, a bare text would mean the TextView's own property.
        box.addView(TextView(context).apply { text = this@CustomDimProgressTextDialog.text })
        setContentView(box)
    }
}
