package com.zalvara.android.ui.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar

/**
 * A progress spinner over a lightly dimmed screen, without a dialog frame; shown while a request
 * runs.
 */
open class CustomDimLightProgressDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(DIM_AMOUNT)
    }

    companion object {
        private const val DIM_AMOUNT = 0.2f
    }
}
