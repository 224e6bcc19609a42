package ui.profile.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows [collapsedLines] lines until tapped; each tap expands or collapses it and
 * tells the listener given to [onExpanded] the new state.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var collapsedLines: Int = 4
        set(value) {
            field = value
            if (!expanded) maxLines = value
        }

    var expanded: Boolean = false
        private set

    private var listener: ((Boolean) -> Unit)? = null

    init {
        maxLines = collapsedLines
        setOnClickListener { toggle() }
    }

    /** Registers the callback told of every expand (true) and collapse (false). */
    fun onExpanded(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    /** Expands a collapsed text or collapses an expanded one. */
    fun toggle() {
        expanded = !expanded
        maxLines = if (expanded) Int.MAX_VALUE else collapsedLines
        listener?.invoke(expanded)
    }
}
