package com.zalvara.android.ui.chat.meet.utils

/** A call's duration ("mm:ss" or "hh:mm:ss", or seconds) as hours and minutes: "1h 5m", "5m", "45s". */
fun String.setHmForDuration(): String {
    val parts = split(":").mapNotNull { it.trim().toLongOrNull() }
    val seconds = parts.fold(0L) { total, part -> total * 60 + part }
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    return when {
        h > 0 -> "${h}h ${m}m"
        m > 0 -> "${m}m"
        else -> "${seconds}s"
    }
}

@JvmName("hmForDuration")
fun setHmForDuration(duration: String): String = duration.setHmForDuration()
