/*
 * Parses a text view's text as HTML and swaps each URL span for a clickable span that reports the
 * URL instead of opening it.
 */
package links

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Makes the links (`<a href>`) of a text view's HTML text tappable; a tap hands its URL to [onClick]. */
object LinkHelper {
    fun link(textView: TextView, onClick: (String) -> Unit) {
        // The current text is read as plain characters and parsed again, so any spans it already
        // had are lost. A text without links gets no clickable spans.
        val text = SpannableString(HtmlCompat.fromHtml(textView.text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            // Start and end are read before the URL span is removed, so the clickable span covers
            // the same characters.
            text.removeSpan(span)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick(span.url)
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        // Without LinkMovementMethod, taps on the spans would not reach onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
