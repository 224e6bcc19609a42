package com.zalvara.android.ui.custom.stickyHeader

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the heading of the list's first visible row drawn at the top of the list, [headersMargin]
 * pixels down. [renderInline] false draws it over the rows instead of giving it room of its own.
 */
class StickyHeaderDecoration(private val adapter: StickyHeaderAdapter, private val renderInline: Boolean) : RecyclerView.ItemDecoration() {

    /** Gives the heading view of the row at a position, null for none. */
    interface StickyHeaderAdapter {
        fun getHeaderView(parent: RecyclerView, position: Int): View?
    }

    private var headersMargin = 0

    /** The heading drawn last, laid out where it shows; null while none shows. */
    var currentHeader: View? = null
        private set

    fun setHeadersMargin(margin: Int) {
        headersMargin = margin
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAt(0)
        val position = first?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        val header = if (position == RecyclerView.NO_POSITION) null else adapter.getHeaderView(parent, position)
        currentHeader = header
        if (header == null) return
        header.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.AT_MOST)
        )
        val top = if (renderInline) first!!.top.coerceAtLeast(0) + headersMargin else headersMargin
        header.layout(0, top, parent.width, top + header.measuredHeight)
        canvas.save()
        canvas.translate(0f, top.toFloat())
        header.draw(canvas)
        canvas.restore()
    }
}
