package com.zalvara.android.ui.custom

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar
import androidx.core.content.ContextCompat

/** A window-less dialog showing a spinning progress bar on the [background] drawable. */
class CustomProgressDialog(context: Context, private val background: Int) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bar = ProgressBar(context)
        bar.background = ContextCompat.getDrawable(context, background)
        setContentView(bar)
    }
}
