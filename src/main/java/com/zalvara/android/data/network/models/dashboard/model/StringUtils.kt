package com.zalvara.android.data.network.models.dashboard.model

import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import java.util.Locale

/**
 * Text helpers for the dashboard and contact screens.
 */
object StringUtils {

    /** Keeps the links of [text] clickable but draws them without an underline. */
    @JvmStatic
    fun removeUnderlines(text: Spannable) {
        text.getSpans(0, text.length, URLSpan::class.java).forEach { span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(object : URLSpan(span.url) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, start, end, 0)
        }
    }

    /** The text with its first letter upper case and the rest lower case; null gives "". */
    @JvmStatic
    fun sentenceCase(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        val lower = text.lowercase(Locale.getDefault())
        return lower.substring(0, 1).uppercase(Locale.getDefault()) + lower.substring(1)
    }
}
