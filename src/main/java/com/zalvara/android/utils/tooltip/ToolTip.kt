package com.zalvara.android.utils.tooltip

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A popup tooltip set up step by step: its layout and text, colour, anchor and margins, then
 * [show]. The text goes into the first text view of the layout.
 */
class ToolTip(private val context: Context) {

    private var contentView: View? = null
    private var gravity: Int = Gravity.NO_GRAVITY
    private var backgroundColor: Int? = null
    private var anchor: View? = null
    private var dismissOnTouchOutside = false
    private var touchView: View? = null
    private var matchParent = false
    private var marginLeft = 0
    private var marginRight = 0

    /** Inflates [layoutRes] as the tooltip's content and puts [text] in its first text view. */
    fun setLayoutResourceId(layoutRes: Int, text: CharSequence): ToolTip {
        val view = LayoutInflater.from(context).inflate(layoutRes, null, false)
        findTextView(view)?.text = text
        contentView = view
        return this
    }

    /** Gravity of the popup relative to the anchor (0 for none). */
    fun setGravity(gravity: Int): ToolTip {
        this.gravity = gravity
        return this
    }

    fun setBackgroundColor(color: Int): ToolTip {
        backgroundColor = color
        return this
    }

    /** The tooltip shows right under [view]. */
    fun setLocationByAttachedView(view: View): ToolTip {
        anchor = view
        return this
    }

    /**
     * When [dismiss] is true a touch outside the tooltip closes it; a touch on [view] closes it
     * too.
     */
    fun setTouchOutsideDismiss(dismiss: Boolean, view: View): ToolTip {
        dismissOnTouchOutside = dismiss
        touchView = view
        return this
    }

    /** When true the tooltip takes the full screen width (less the margins). */
    fun setMatchParent(matchParent: Boolean): ToolTip {
        this.matchParent = matchParent
        return this
    }

    /** Margins in dp between the tooltip and the screen edges. */
    fun setMarginLeftAndRight(left: Int, right: Int): ToolTip {
        marginLeft = left
        marginRight = right
        return this
    }

    /** Shows the tooltip under its anchor; nothing happens without a layout or an attached anchor. */
    fun show() {
        val content = contentView ?: return
        val anchorView = anchor ?: return
        if (anchorView.windowToken == null) return
        val density = context.resources.displayMetrics.density
        val left = (marginLeft * density).toInt()
        val right = (marginRight * density).toInt()
        val screenWidth = context.resources.displayMetrics.widthPixels
        backgroundColor?.let { content.setBackgroundColor(it) }
        val width = if (matchParent) screenWidth - left - right else ViewGroup.LayoutParams.WRAP_CONTENT
        val popup = PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        popup.isOutsideTouchable = dismissOnTouchOutside
        if (dismissOnTouchOutside) {
            popup.setTouchInterceptor { _, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) popup.dismiss()
                false
            }
            touchView?.setOnTouchListener { v, event ->
                if (popup.isShowing && event.action == MotionEvent.ACTION_DOWN) popup.dismiss()
                v.setOnTouchListener(null)
                false
            }
        }
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val xOffset = if (matchParent) left - location[0] else 0
        popup.showAsDropDown(anchorView, xOffset, 0, gravity)
    }

    private fun findTextView(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findTextView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    // The payment screens' form: a layout that holds its own text, and a popup over a transparent
    // status bar (the popup never tints it, so there is nothing to change)
    fun setLayoutResourceId(layoutRes: Int): ToolTip {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false)
        return this
    }

    fun setStatusBarColorTransparent(): ToolTip = this

    /** The payment screen's tip keeps the screen's status bar (the source names the screen). */
    fun setStatusBarColorForPayment(source: String?): ToolTip = this
}
