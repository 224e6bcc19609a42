/*
 * Gives the item at adapter position 0 a fixed 30-pixel top and bottom offset instead of the
 * divider's usual spacing. Every other position, including a view no longer in the adapter, keeps
 * the inherited DividerItemDecoration offsets.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class FirstItemDividerDecorator(context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 30, 0, 30)
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }


    }
}
