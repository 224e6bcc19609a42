/*
 * Tells the sliding-up panel how far a NestedScrollView is from its scroll edge. When sliding up
 * it reports the current top offset; otherwise it reports the distance left to the bottom. Any
 * other view type reports 0.
 */
package com.zalvara.android.ui.inbox.stack

import android.view.View
import androidx.core.widget.NestedScrollView
import com.sothree.slidinguppanel.ScrollableViewHelper

class NestedScrollViewHelper : ScrollableViewHelper() {
    override fun getScrollableViewScrollPosition(scrollableView: View, isSlidingUp: Boolean): Int {
        return when (scrollableView) {
            is NestedScrollView -> if (isSlidingUp) {
                scrollableView.getScrollY()
            } else {
                val contentView = scrollableView.getChildAt(0)
                // Expects the scroll view to have a child. Example: content bottom 1500, height
                // 600 and scrollY 900 give 0, meaning it is scrolled to the end.
                contentView.bottom - (scrollableView.height + scrollableView.scrollY)
            }
            else -> 0
        }
    }
}
