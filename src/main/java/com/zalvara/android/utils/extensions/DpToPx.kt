package com.zalvara.android.utils.extensions

import android.util.TypedValue
import android.view.View
import kotlin.math.roundToInt

/** [dp] density-independent pixels in pixels on this view's display. */
fun View.dpToPx(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).roundToInt()
