/*
 * Stand-in for DotsIndicator (com.tbuonomo:dotsindicator, not served here): a row of dots, one per
 * page of the ViewPager it is set on, the current page's dot dark.
 */
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

class DotsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init { gravity = Gravity.CENTER }

    /**
     * Here the dots are counted once and ignore taps, while the library follows adapter changes
     * and turns pages on a dot tap.
     */
    fun setViewPager(pager: ViewPager) {
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(pager.adapter?.count ?: 0) {
            addView(View(context).apply {
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
                layoutParams = LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
            })
        }
        fun show(current: Int) = (0 until childCount).forEach {
            (getChildAt(it).background as GradientDrawable).setColor(if (it == current) Color.DKGRAY else Color.LTGRAY)
        }
        show(pager.currentItem)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = show(position)
        })
    }
}
