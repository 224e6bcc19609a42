package com.zalvara.android.utils.extensions

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * This many dp in whole pixels on [context]'s display, e.g. 4.pixels(context) is 12 at density 3.
 */
@JvmName("dpToPixels")
fun Int.pixels(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).roundToInt()

/**
 * [dp] in whole pixels on [context]'s display.
 */
fun pixels(dp: Int, context: Context): Int = dp.pixels(context)
