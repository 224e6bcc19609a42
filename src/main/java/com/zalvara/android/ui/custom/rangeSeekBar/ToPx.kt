package com.zalvara.android.ui.custom.rangeSeekBar

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * This many dp in whole pixels on [context]'s display.
 */
fun Int.toPx(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).roundToInt()
