package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/** Builds styled text: plain [append]s, [styled] runs in a colour, and [style] runs in bold. */
class SpannableBuilder {
    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence) {
        builder.append(text)
    }

    fun text(text: CharSequence) = append(text)

    /** What [block] adds, in [color]. */
    fun styled(color: Int, block: SpannableBuilder.() -> Unit) = span(ForegroundColorSpan(color), block)

    /** What [block] adds, in bold. */
    fun style(block: SpannableBuilder.() -> Unit) = span(StyleSpan(Typeface.BOLD), block)

    private fun span(what: Any, block: SpannableBuilder.() -> Unit) {
        val start = builder.length
        block()
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun build(): CharSequence = builder
}

fun spannableStringBuilder(block: SpannableBuilder.() -> Unit): SpannableBuilder = SpannableBuilder().apply(block)
