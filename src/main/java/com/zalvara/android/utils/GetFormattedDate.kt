package com.zalvara.android.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val INPUT_PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

/**
 * Formats a date for display as e.g. "12 May 2019". Takes epoch time as digits (seconds or
 * millis) or a date as "yyyy-MM-dd", optionally with a time; any other text is returned as given.
 */
fun getFormattedDate(date: String): String {
    val value = date.trim()
    val parsed: Date? = if (value.isNotEmpty() && value.all { it.isDigit() }) {
        val number = value.toLongOrNull()
        // Ten digits or fewer are seconds.
        number?.let { Date(if (it < 100_000_000_000L) it * 1000 else it) }
    } else {
        INPUT_PATTERNS.firstNotNullOfOrNull { pattern ->
            try {
                SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(value)
            } catch (e: ParseException) {
                null
            }
        }
    }
    return parsed?.let { SimpleDateFormat("dd MMM yyyy", Locale.US).format(it) } ?: date
}
