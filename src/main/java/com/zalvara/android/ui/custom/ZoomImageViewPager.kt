package com.zalvara.android.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * Photo pager whose swiping can be switched off while a photo is zoomed, so a pan inside the
 * zoomed photo does not turn the page.
 */
class ZoomImageViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /** Whether swiping turns the page. */
    var isPagingEnabled: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        isPagingEnabled && runCatching { super.onInterceptTouchEvent(ev) }.getOrDefault(false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        isPagingEnabled && runCatching { super.onTouchEvent(ev) }.getOrDefault(false)
}
