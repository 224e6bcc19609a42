package com.zalvara.android.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Date helpers. */
object DateUtil {
    /**
     * [timestampMillis] formatted with [pattern] (e.g. "hh:mm a") in the time zone [timeZoneId].
     */
    @JvmStatic
    fun convertTSToYYDDFormat(timestampMillis: Long, timeZoneId: String, pattern: String): String {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone(timeZoneId)
        return format.format(Date(timestampMillis))
    }
}
