package com.zalvara.android.utils.handlers.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A vertical section that shows or hides its content: collapsed (as it starts), its children are
 * gone, those added later too; expanded, they show. The listener hears each change.
 */
class ExpandableLayout2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class State { COLLAPSED, COLLAPSING, EXPANDING, EXPANDED }

    fun interface OnExpansionChangeListener {
        fun onExpansionChanged(expansionFraction: Float, state: State)
    }

    private var listener: OnExpansionChangeListener? = null
    private var expanded = false

    init {
        orientation = VERTICAL
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (!expanded) child.visibility = View.GONE
    }

    fun setListener(listener: OnExpansionChangeListener?) {
        this.listener = listener
    }

    fun isExpanded(): Boolean = expanded

    /** Keeps the section at least [size] pixels high (the centre's OTP step). */
    fun setLayoutSize(size: Int) {
        minimumHeight = size
        requestLayout()
    }

    fun toggle() = if (expanded) collapse() else expand()

    fun expand() = setExpanded(true)

    fun collapse() = setExpanded(false)

    private fun setExpanded(expand: Boolean) {
        expanded = expand
        for (i in 0 until childCount) getChildAt(i).visibility = if (expand) View.VISIBLE else View.GONE
        listener?.onExpansionChanged(if (expand) 1f else 0f, if (expand) State.EXPANDED else State.COLLAPSED)
    }
}
