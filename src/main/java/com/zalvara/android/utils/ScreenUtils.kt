package com.zalvara.android.utils

import android.content.res.Resources

/** Screen measures. */
object ScreenUtils {
    /** [dp] in pixels on this device's screen. */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
