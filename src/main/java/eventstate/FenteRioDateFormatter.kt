/*
 * Turns an epoch-seconds string into a label with the day, an ordinal suffix and the short month.
 * It renders the instant with the given pattern and parses that text back to a Date. The day of
 * month then picks the suffix.
 */
package eventstate

import android.text.format.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FenteRioDateFormatter {
    // Formats a timestamp in seconds as day of month with ordinal suffix and short month, e.g. "1st Jan"
    fun formatTimestamp(strDate: String, currentFormat: String): String {
        var result = ""
        // strDate is in seconds and is scaled to milliseconds. Non-numeric input throws
        // NumberFormatException here, outside the try.
        var timeStampString = (strDate.toLong() * 1000).toString()
        val date = DateFormat.format(currentFormat, Date(timeStampString.toLong())).toString()
        var formatter = SimpleDateFormat(currentFormat, Locale.getDefault())
        var value: Date? = null
        try {
            value = formatter.parse(date)

            val calendar = Calendar.getInstance()
            calendar.time = value
            val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)

            // Days 11–18 always take "th". Others use the last digit: 21 gives "st", 22 "nd", 23
            // "rd", 19 and 30 "th".
            if (dayOfMonth <= 10 || dayOfMonth >= 19) {
                when (dayOfMonth % 10) {
                    1 -> formatter = SimpleDateFormat("d'st' MMM", Locale.getDefault());
                    2 -> formatter = SimpleDateFormat("d'nd' MMM", Locale.getDefault());
                    3 -> formatter = SimpleDateFormat("d'rd' MMM", Locale.getDefault());
                    else -> formatter = SimpleDateFormat("d'th' MMM", Locale.getDefault());
                }
            }
            else {
                formatter = SimpleDateFormat("d'th' MMM", Locale.getDefault());
            }

            result = formatter.format(value)
        } catch (e: ParseException) {
            // On a parse failure the method returns the empty string.
            e.printStackTrace()
        }

        return result
    }
}
