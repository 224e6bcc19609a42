package com.zalvara.android.ui.custom.rangeSeekBar

import android.content.Context
import android.util.TypedValue

/**
 * Converts density-independent sizes to pixels of the current screen.
 */
object PixelUtil {

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics))
}
