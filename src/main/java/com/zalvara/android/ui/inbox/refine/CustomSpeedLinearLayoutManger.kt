/*
 * Makes smoothScrollToPosition use a LinearSmoothScroller whose speed is fixed by scrollSpeed.
 */
package com.zalvara.android.ui.inbox.refine

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CustomSpeedLinearLayoutManger(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val scroller = SpeedScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class SpeedScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Returns milliseconds per pixel. At 420 dpi, 135 / 420 gives about 0.32 ms per pixel,
            // so one inch takes about 135 ms at any density.
            return scrollSpeed / displayMetrics.densityDpi
        }

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
            // A null vector from the base class becomes a zero vector, which the scroller treats the same way.
            return super.computeScrollVectorForPosition(targetPosition) ?: PointF(0f, 0f)
        }
    }

    companion object {
        /**
         * Shared by every instance; a larger value slows scrolling.
         */
        private var scrollSpeed = 135f //lower the faster
    }

}
