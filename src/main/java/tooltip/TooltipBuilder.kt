package tooltip

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Builds a tooltip popup anchored to a view: its content layout filled with lines of text, colors,
 * gravity and a short show animation.
 */
class TooltipBuilder(private val context: Context) {

    private var layoutRes: Int = 0
    private var lines: List<String> = emptyList()
    private var gravity: Int = Gravity.BOTTOM
    private var anchor: View? = null
    private var textColor: Int? = null
    private var backgroundColor: Int? = null
    private var highlight: View? = null
    private var cancelable = true
    private var scaleDuration = 0L
    private var scaleFrom = 1f
    private var alphaDuration = 0L
    private var alphaFrom = 1f
    private var alphaTo = 1f

    /** The content layout and the lines added to it. */
    fun setContent(layoutRes: Int, lines: List<String>) = apply { this.layoutRes = layoutRes; this.lines = lines }

    /** 0 shows the tooltip above the anchor, any other value below it. */
    fun setGravity(gravity: Int) = apply { this.gravity = if (gravity == 0) Gravity.TOP else Gravity.BOTTOM }

    fun setAnchorView(anchor: View) = apply { this.anchor = anchor }

    fun setTextColor(color: Int) = apply { textColor = color }

    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

    /** Raises [view] while the tooltip shows when [highlight] is true. */
    fun setHighlightView(highlight: Boolean, view: View) = apply { this.highlight = if (highlight) view else null }

    /** Whether a tap outside dismisses the tooltip. */
    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setScaleAnimation(duration: Int, from: Float) = apply { scaleDuration = duration.toLong(); scaleFrom = from }

    fun setAlphaAnimation(duration: Int, from: Float, to: Float) = apply {
        alphaDuration = duration.toLong(); alphaFrom = from; alphaTo = to
    }

    /** Shows the tooltip; returns it so the caller can dismiss it. Nothing shows without anchor. */
    fun show(): PopupWindow? {
        val anchorView = anchor ?: return null
        val content = buildContent()
        val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = cancelable
        backgroundColor?.let { popup.setBackgroundDrawable(ColorDrawable(it)) }
        content.setOnClickListener { popup.dismiss() }
        highlight?.let { view ->
            val elevation = view.elevation
            view.elevation = elevation + 8f
            popup.setOnDismissListener { view.elevation = elevation }
        }
        content.alpha = alphaFrom
        content.scaleX = scaleFrom
        content.scaleY = scaleFrom
        content.animate().alpha(alphaTo).scaleX(1f).scaleY(1f).setDuration(maxOf(alphaDuration, scaleDuration)).start()
        if (gravity == Gravity.TOP) {
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            popup.showAsDropDown(anchorView, 0, -(anchorView.height + content.measuredHeight))
        } else {
            popup.showAsDropDown(anchorView)
        }
        return popup
    }

    private fun buildContent(): View {
        val inflated = if (layoutRes != 0) runCatching { LayoutInflater.from(context).inflate(layoutRes, null, false) }.getOrNull() else null
        val container = inflated as? ViewGroup ?: LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        lines.forEach { line ->
            container.addView(TextView(context).apply {
                text = line
                textColor?.let { setTextColor(it) }
            })
        }
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        container.setPadding(padding, padding, padding, padding)
        return container
    }
}
