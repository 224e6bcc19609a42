package com.zalvara.android.ui.custom.stickyHeader

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns a tap on the heading that [decoration] keeps at the top of [recyclerView] into a header
 * click; other touches go on to the list.
 */
class StickyHeaderTouchListener<T>(private val recyclerView: RecyclerView, private val decoration: StickyHeaderDecoration) :
    RecyclerView.OnItemTouchListener {

    fun interface OnHeaderClickListener {
        fun onHeaderClick(header: View)
    }

    private var listener: OnHeaderClickListener? = null
    private var pressed: View? = null

    fun setOnHeaderClickListener(listener: OnHeaderClickListener) {
        this.listener = listener
    }

    private fun headerAt(event: MotionEvent): View? =
        decoration.currentHeader?.takeIf { event.y >= it.top && event.y < it.bottom }

    override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) pressed = headerAt(event)
        return pressed != null
    }

    override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val header = pressed
            pressed = null
            if (header != null && headerAt(event) === header) listener?.onHeaderClick(header)
        } else if (event.actionMasked == MotionEvent.ACTION_CANCEL) {
            pressed = null
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
