package com.zalvara.android.ui.custom.scrolview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap of [space] px between consecutive items of a list: after each item except the last,
 * to the right in a [horizontal] list and below it otherwise.
 */
class SimpleItemDividerDecorator(private val space: Int, private val horizontal: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = state.itemCount - 1
        if (position == RecyclerView.NO_POSITION || position >= last) return
        if (horizontal) outRect.right = space else outRect.bottom = space
    }
}
