package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.text.style.MetricAffectingSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan

/**
 * A small DSL for styled text: `span { italic { +"text" } }.build()`. Each styling block applies
 * its span to the text added inside it; blocks nest.
 */
object SpanBuilderFactory {

    fun span(init: SpanBuilder.() -> Unit): SpanBuilder = SpanBuilder().apply(init)

    fun create(init: SpanBuilder.() -> Unit): SpanBuilder = span(init)

    class SpanBuilder {
        private val text = SpannableStringBuilder()

        operator fun String.unaryPlus() {
            text.append(this)
        }

        fun foregroundColor(color: Int, init: SpanBuilder.() -> Unit) = wrap(ForegroundColorSpan(color), init)

        /** Applies the font family of [typefaceSpan], e.g. "sans-serif-medium". */
        fun serif(typefaceSpan: TypefaceSpan, init: SpanBuilder.() -> Unit) = wrap(typefaceSpan, init)

        fun italic(init: SpanBuilder.() -> Unit) = wrap(StyleSpan(Typeface.ITALIC), init)

        fun append(value: CharSequence) {
            text.append(value)
        }

        fun bold(init: SpanBuilder.() -> Unit) = wrap(StyleSpan(Typeface.BOLD), init)

        fun underline(init: SpanBuilder.() -> Unit) = wrap(UnderlineSpan(), init)

        fun strikethrough(init: SpanBuilder.() -> Unit) = wrap(StrikethroughSpan(), init)

        fun relativeSize(proportion: Float, init: SpanBuilder.() -> Unit) = wrap(RelativeSizeSpan(proportion), init)

        fun typeface(family: String, init: SpanBuilder.() -> Unit) = wrap(TypefaceSpan(family), init)

        /** Line height in pixels. */
        fun lineHeight(height: Int, init: SpanBuilder.() -> Unit) = wrap(LineHeightSpan.Standard(height), init)

        /** Moves the text down by [offset] pixels. */
        fun verticalOffset(offset: Float, init: SpanBuilder.() -> Unit) = wrap(object : MetricAffectingSpan() {
            override fun updateDrawState(tp: TextPaint) { tp.baselineShift -= offset.toInt() }
            override fun updateMeasureState(tp: TextPaint) { tp.baselineShift -= offset.toInt() }
        }, init)

        fun text(value: CharSequence) = append(value)

        /** The drawable [resId] over the text added inside (none over no text), aligned by [verticalAlignment]. */
        fun image(context: Context, resId: Int, verticalAlignment: Int, init: SpanBuilder.() -> Unit) {
            val start = text.length
            init()
            if (text.length > start) text.setSpan(ImageSpan(context, resId, verticalAlignment), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        /** The text added inside runs [onClick] when tapped, drawn as [style] sets it. */
        fun clickable(onClick: () -> Unit, style: (TextPaint) -> Unit, init: SpanBuilder.() -> Unit) = wrap(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
            override fun updateDrawState(ds: TextPaint) = style(ds)
        }, init)

        fun build(): SpannableStringBuilder = SpannableStringBuilder(text)

        private fun wrap(span: Any, init: SpanBuilder.() -> Unit) {
            val start = text.length
            init()
            text.setSpan(span, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

fun span(init: SpanBuilderFactory.SpanBuilder.() -> Unit): SpanBuilderFactory.SpanBuilder = SpanBuilderFactory.span(init)
