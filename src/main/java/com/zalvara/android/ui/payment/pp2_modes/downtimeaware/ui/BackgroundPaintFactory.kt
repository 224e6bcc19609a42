/*
 * Builds a new Paint filled with the light_red_2 colour on each call, so it can serve as a lazy
 * initializer.
 */
package com.zalvara.android.ui.payment.pp2_modes.downtimeaware.ui

import android.content.Context
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.telishaadi.android.R

internal class BackgroundPaintFactory(private val context: Context) : () -> Paint {
    override fun invoke() = Paint().apply {
        color = ContextCompat.getColor(context, R.color.light_red_2)
    }
}
