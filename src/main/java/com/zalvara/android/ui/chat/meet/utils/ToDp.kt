package com.zalvara.android.ui.chat.meet.utils

import android.content.Context

/** [dp] density-independent pixels converted to pixels on this context's screen. */
fun Context.toDp(dp: Int): Float = dp * resources.displayMetrics.density

/** Same as [Context.toDp], with the context given first. */
@JvmName("toDpOf")
fun toDp(context: Context, dp: Int): Float = context.toDp(dp)
