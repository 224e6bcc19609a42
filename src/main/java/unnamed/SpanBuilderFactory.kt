package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan

/**
 * A small DSL for styled text: `span { italic { +"text" } }.build()`. Each styling block applies
 * its span to the text added inside it; blocks nest.
 */
object SpanBuilderFactory {

    fun span(init: SpanBuilder.() -> Unit): SpanBuilder = SpanBuilder().apply(init)

    class SpanBuilder {
        private val text = SpannableStringBuilder()

        operator fun String.unaryPlus() {
            text.append(this)
        }

        fun foregroundColor(color: Int, init: SpanBuilder.() -> Unit) = wrap(ForegroundColorSpan(color), init)

        /** Applies the font family of [typefaceSpan], e.g. "sans-serif-medium". */
        fun serif(typefaceSpan: TypefaceSpan, init: SpanBuilder.() -> Unit) = wrap(typefaceSpan, init)

        fun italic(init: SpanBuilder.() -> Unit) = wrap(StyleSpan(Typeface.ITALIC), init)

        fun build(): CharSequence = SpannableStringBuilder(text)

        private fun wrap(span: Any, init: SpanBuilder.() -> Unit) {
            val start = text.length
            init()
            text.setSpan(span, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
