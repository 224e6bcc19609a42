/*
 * Stand-in for AndroidSlidingUpPanel's ScrollableViewHelper (see SlidingUpPanelLayout here): how
 * far a scrollable view inside the panel is scrolled, which a drag would consult.
 */
package com.sothree.slidinguppanel;

import android.view.View;

public class ScrollableViewHelper {
    /** The scroll position of [scrollableView]: from the top when sliding up, else from the bottom. */
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (scrollableView == null) return 0;
        return isSlidingUp ? scrollableView.getScrollY() : 0;
    }
}
